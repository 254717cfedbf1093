// Stand-in for Minecraft's Level: a dimension's blocks, biomes and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, ResourceKey<Biome>> biomes = new HashMap<>();
    private final ResourceKey<Biome> defaultBiome;
    protected final List<Entity> entities = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide, ResourceKey<Biome> defaultBiome) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        this.defaultBiome = defaultBiome;
    }

    private static ResourceKey<Level> key(String id) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(id));
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return isClientSide; }
    public RegistryAccess registryAccess() { return registryAccess; }
    @Nullable public MinecraftServer getServer() { return null; }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Ignores flags and neighbour updates and returns true even when nothing changes, while the
     * game returns false then.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** The biome set for that block column, else the level's own. */
    public Holder<Biome> getBiome(BlockPos pos) {
        // Biomes are kept per column at y 0, not in the game's three-dimensional four-block cells.
        ResourceKey<Biome> key = biomes.getOrDefault(new BlockPos(pos.getX(), 0, pos.getZ()), defaultBiome);
        return registryAccess.lookupOrThrow(Registries.BIOME).getHolder(key).orElseThrow();
    }

    public void setBiome(BlockPos pos, ResourceKey<Biome> biome) {
        biomes.put(new BlockPos(pos.getX(), 0, pos.getZ()), biome);
    }

    /**
     * Always adds and returns true, with no duplicate check or join event, unlike the game.
     */
    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    @Override public String toString() { return dimension.location().toString(); }
}
