// Stand-in for Minecraft's DimensionType (data-driven; only its id and sky matter here).
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight) {
}
