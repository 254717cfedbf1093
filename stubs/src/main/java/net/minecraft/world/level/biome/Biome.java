// Stand-in for Minecraft's Biome (data-driven; only its id matters here).
package net.minecraft.world.level.biome;

public class Biome {
}
