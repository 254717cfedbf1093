// Stand-in for Minecraft's ClientPacketListener: the client's side of the connection to the server in this JVM.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class ClientPacketListener implements Connection.ClientListener {
    private final Minecraft minecraft;
    private final Connection connection;
    private int permissionLevel;

    /** Joins the server as that player: the client gets its own level and player. */
    public ClientPacketListener(Minecraft minecraft, ServerPlayer serverPlayer) {
        this.minecraft = minecraft;
        // Builds the client level and player straight from the server's player in this JVM;
        // Minecraft's ClientPacketListener builds them from packets received over the network.
        handleRespawn(serverPlayer);
        this.connection = new Connection(serverPlayer, this);
        minecraft.setConnection(this);
    }

    public Connection getConnection() { return connection; }

    @Override public Player player() { return minecraft.player; }

    @Override
    public void handleSystemChat(Component message, boolean overlay) {
        minecraft.player.displayClientMessage(message, overlay);
    }

    @Override
    public void handlePermissionLevel(int level) {
        permissionLevel = level;
        minecraft.player.setPermissionLevel(level);
    }

    @Override
    public void handleRespawn(ServerPlayer newServerPlayer) {
        minecraft.level = new ClientLevel(newServerPlayer.level().dimension(), newServerPlayer.registryAccess());
        minecraft.player = new LocalPlayer(minecraft, minecraft.level, newServerPlayer.getScoreboardName());
        minecraft.player.setPermissionLevel(permissionLevel);
    }
}
