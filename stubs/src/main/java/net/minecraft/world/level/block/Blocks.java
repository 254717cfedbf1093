// Stand-in for Minecraft's Blocks: a handful of vanilla blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block DIRT = register("dirt");
    public static final Block OAK_LOG = register("oak_log");
    public static final Block OBSIDIAN = register("obsidian");
    public static final Block NETHER_PORTAL = register("nether_portal");
    public static final Block DIAMOND_ORE = register("diamond_ore");

    private static Block register(String id) {
        // Each block is built with no properties, unlike vanilla, where each has its own.
        return Registry.register(BuiltInRegistries.BLOCK, id, new Block());
    }
}
