// Stand-in for Minecraft's ServerLevel: a level of the server, with its players.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ResourceKey<Biome> defaultBiome) {
        super(dimension, server.registryAccess(), false, defaultBiome);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
}
