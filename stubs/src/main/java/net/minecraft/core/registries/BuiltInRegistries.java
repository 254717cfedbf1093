// Stand-in for Minecraft's BuiltInRegistries: the registries filled in code at bootstrap.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    /**
     * A plain map here; Minecraft's REGISTRIES is itself a registry keyed by registry id.
     */
    public static final Map<ResourceLocation, Registry<?>> REGISTRIES = new LinkedHashMap<>();
    public static final Registry<Item> ITEM = add(new MappedRegistry<>(Registries.ITEM, ResourceLocation.withDefaultNamespace("air")));
    public static final Registry<Block> BLOCK = add(new MappedRegistry<>(Registries.BLOCK, ResourceLocation.withDefaultNamespace("air")));
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(new MappedRegistry<>(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace("pig")));
    public static final Registry<MobEffect> MOB_EFFECT = add(new MappedRegistry<>(Registries.MOB_EFFECT));

    private static <T> Registry<T> add(Registry<T> registry) {
        REGISTRIES.put(registry.key().location(), registry);
        return registry;
    }
}
