// Stand-in for Minecraft's Bootstrap: fills the built-in registries once.
package net.minecraft.server;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public class Bootstrap {
    private static boolean isBootstrapped;

    public static synchronized void bootStrap() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        // Only loads four classes; Minecraft's bootStrap also freezes the built-in registries.
        for (Object registered : new Object[]{Blocks.AIR, EntityType.PIG, Items.AIR, MobEffects.HEAL})
            if (registered == null) throw new IllegalStateException("Unable to load registries");
    }
}
