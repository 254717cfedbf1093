// Stand-in for Minecraft's BuiltinDimensionTypes: the four vanilla dimension types.
package net.minecraft.world.level.dimension;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltinDimensionTypes {
    public static final ResourceKey<DimensionType> OVERWORLD = key("overworld");
    public static final ResourceKey<DimensionType> NETHER = key("the_nether");
    public static final ResourceKey<DimensionType> END = key("the_end");
    public static final ResourceKey<DimensionType> OVERWORLD_CAVES = key("overworld_caves");
    /**
     * This list is added by the stub; vanilla has no such field.
     */
    public static final List<ResourceKey<DimensionType>> ALL = List.of(OVERWORLD, NETHER, END, OVERWORLD_CAVES);

    private static ResourceKey<DimensionType> key(String id) {
        return ResourceKey.create(Registries.DIMENSION_TYPE, ResourceLocation.withDefaultNamespace(id));
    }
}
