// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player or the console), where, and with
// which permission level.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.slf4j.LoggerFactory;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    @Nullable private final Entity entity;
    private final int permissionLevel;
    private final Component displayName;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, @Nullable Entity entity, int permissionLevel, Component displayName) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.displayName = displayName;
    }

    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }
    /** NeoForge's addition: the level without the server-side type. */
    public Level getUnsidedLevel() { return level; }
    @Nullable public Entity getEntity() { return entity; }
    public Component getDisplayName() { return displayName; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /**
     * Passes the message on unstyled; Minecraft's CommandSourceStack colours it red and sends
     * nothing to a silent source.
     */
    public void sendFailure(Component message) {
        if (entity instanceof Player player) player.displayClientMessage(message, false);
        else LoggerFactory.getLogger("Server").warn(message.getString());
    }
}
