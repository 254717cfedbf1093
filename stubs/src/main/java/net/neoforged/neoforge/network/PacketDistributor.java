// Stand-in for NeoForge's PacketDistributor: sends payloads between the server and the client in this JVM.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        var connection = Minecraft.getInstance().getConnection().getConnection();
        NetworkRegistry.deliver(connection, payload, PacketFlow.SERVERBOUND);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(connection, p, PacketFlow.SERVERBOUND);
    }

    /** A player with no client in this JVM has nowhere to receive it: the payload is still encoded, then dropped. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player.connection == null) {
            if (!NetworkRegistry.isRegistered(payload.type().id()))
                throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered");
            return;
        }
        NetworkRegistry.deliver(player.connection, payload, PacketFlow.CLIENTBOUND);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(player.connection, p, PacketFlow.CLIENTBOUND);
    }
}
