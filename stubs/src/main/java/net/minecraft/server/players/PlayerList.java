// Stand-in for Minecraft's PlayerList: who is online and who is an operator; login and respawn.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * Held by name in memory and never saved, unlike the game's ops list.
     */
    private final Set<String> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
        sendPlayerPermissionLevel(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.level().removeEntity(player);
    }

    public boolean isOp(ServerPlayer player) { return ops.contains(player.getScoreboardName()); }

    public void op(ServerPlayer player) {
        ops.add(player.getScoreboardName());
        sendPlayerPermissionLevel(player);
    }

    public void sendPlayerPermissionLevel(ServerPlayer player) {
        if (player.connection != null) player.connection.client().handlePermissionLevel(server.getProfilePermissions(player));
    }

    /** A new player object takes the old one's place at the overworld spawn (after death, or leaving the End). */
    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData) {
        ServerLevel level = server.getLevel(Level.OVERWORLD);
        ServerPlayer player = new ServerPlayer(server, level, old.getScoreboardName());
        // A fixed spawn point, where the game uses the player's respawn position or the world
        // spawn.
        player.setPos(0, 64, 0);
        boolean wasDeath = !keepAllPlayerData;
        // Copies only the experience level, while the game carries over far more.
        if (keepAllPlayerData) player.experienceLevel = old.experienceLevel;
        old.level().removeEntity(old);
        players.set(players.indexOf(old), player);
        level.addFreshEntity(player);
        if (old.connection != null) old.connection.respawn(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, wasDeath));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
