// Stand-in for Minecraft's MinecraftServer: the three vanilla levels, the data registries, players,
// advancements and commands.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();

    /**
     * Builds only biome and dimension-type registries, three levels and five advancements in code;
     * Minecraft loads these from data packs and the world's settings.
     */
    public MinecraftServer() {
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
        Biomes.ALL.forEach(key -> biomes.register(key, new Biome()));
        MappedRegistry<DimensionType> dimensionTypes = new MappedRegistry<>(Registries.DIMENSION_TYPE);
        BuiltinDimensionTypes.ALL.forEach(key -> dimensionTypes.register(key, new DimensionType(key != BuiltinDimensionTypes.NETHER)));
        Map<ResourceLocation, Registry<?>> registries = new LinkedHashMap<>();
        registries.put(Registries.BIOME.location(), biomes);
        registries.put(Registries.DIMENSION_TYPE.location(), dimensionTypes);
        registryAccess = RegistryAccess.of(registries);

        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, Biomes.PLAINS));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, Biomes.NETHER_WASTES));
        levels.put(Level.END, new ServerLevel(this, Level.END, Biomes.THE_END));

        advancement("story/root", Items.OAK_LOG, "advancements.story.root.title");
        advancement("story/mine_stone", Items.STONE, "advancements.story.mine_stone.title");
        advancement("story/mine_diamond", Items.DIAMOND, "advancements.story.mine_diamond.title");
        advancement("nether/root", Items.OBSIDIAN, "advancements.nether.root.title");
        advancements.add(new AdvancementHolder(ResourceLocation.withDefaultNamespace("recipes/misc/diamond"),
                new Advancement(Optional.empty(), Optional.empty())));
    }

    private void advancement(String id, Item icon, String title) {
        DisplayInfo display = new DisplayInfo(new ItemStack(icon), Component.translatable(title), Component.empty());
        advancements.add(new AdvancementHolder(ResourceLocation.withDefaultNamespace(id), new Advancement(Optional.empty(), Optional.of(display))));
    }

    public RegistryAccess registryAccess() { return registryAccess; }
    @Nullable public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public PlayerList getPlayerList() { return playerList; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public Commands getCommands() { return commands; }

    public int getProfilePermissions(ServerPlayer player) {
        // Every op gets level 4 here; Minecraft returns the level stored in the player's op list
        // entry, which may be lower.
        return playerList.isOp(player) ? 4 : 0;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld(), null, 4, Component.literal("Server"));
    }

    /** One game tick: every player ticks. */
    public void tickServer() {
        // Only players tick here; Minecraft's server tick also advances levels, their entities and
        // network handling.
        for (ServerPlayer player : playerList.getPlayers().toArray(ServerPlayer[]::new)) player.tick();
    }
}
