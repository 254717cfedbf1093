// Stand-in for Minecraft's Connection: the link between a server player and the client in this JVM.
package net.minecraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class Connection {
    private ServerPlayer serverPlayer;
    private final ClientListener client;
    @Nullable private Component disconnectReason;

    public Connection(ServerPlayer serverPlayer, ClientListener client) {
        this.serverPlayer = serverPlayer;
        this.client = client;
        serverPlayer.connection = this;
    }

    public ServerPlayer serverPlayer() { return serverPlayer; }
    public ClientListener client() { return client; }

    public void disconnect(Component reason) {
        disconnectReason = reason;
    }

    /** The player was recreated on the server (respawn): the client recreates its own. */
    public void respawn(ServerPlayer newPlayer) {
        serverPlayer.connection = null;
        serverPlayer = newPlayer;
        newPlayer.connection = this;
        client.handleRespawn(newPlayer);
    }

    /** What the client side does with the vanilla packets the mod's code causes. */
    public interface ClientListener {
        Player player();

        void handleSystemChat(Component message, boolean overlay);

        void handlePermissionLevel(int level);

        void handleRespawn(ServerPlayer newServerPlayer);
    }
}
