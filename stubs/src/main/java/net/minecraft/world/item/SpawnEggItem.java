// Stand-in for Minecraft's SpawnEggItem: the egg item of an entity type.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_ID = new LinkedHashMap<>();
    public SpawnEggItem(EntityType<?> type) {
        BY_ID.put(type, this);
    }

    @Nullable
    public static SpawnEggItem byId(@Nullable EntityType<?> type) { return BY_ID.get(type); }
}
