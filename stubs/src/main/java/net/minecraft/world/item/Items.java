// Stand-in for Minecraft's Items: a handful of vanilla items.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = block(Blocks.AIR, "air");
    public static final Item STONE = block(Blocks.STONE, "stone");
    public static final Item DIRT = block(Blocks.DIRT, "dirt");
    public static final Item OAK_LOG = block(Blocks.OAK_LOG, "oak_log");
    public static final Item OBSIDIAN = block(Blocks.OBSIDIAN, "obsidian");
    public static final Item DIAMOND_ORE = block(Blocks.DIAMOND_ORE, "diamond_ore");
    public static final Item DIAMOND = register("diamond", new Item());
    public static final Item EMERALD = register("emerald", new Item());
    public static final Item ENDER_PEARL = register("ender_pearl", new Item());
    public static final Item BLAZE_ROD = register("blaze_rod", new Item());
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item());
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item());
    /**
     * Plain items here, though the game makes barrier and dragon egg block items.
     */
    public static final Item BARRIER = register("barrier", new Item());
    public static final Item DRAGON_EGG = register("dragon_egg", new Item());
    public static final Item NETHER_STAR = register("nether_star", new Item());
    public static final Item ZOMBIE_SPAWN_EGG = register("zombie_spawn_egg", new SpawnEggItem(net.minecraft.world.entity.EntityType.ZOMBIE));
    public static final Item SKELETON_SPAWN_EGG = register("skeleton_spawn_egg", new SpawnEggItem(net.minecraft.world.entity.EntityType.SKELETON));

    private static Item block(Block block, String id) {
        return register(id, new BlockItem(block));
    }

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }
}
