// Stand-in for NeoForge's NetworkRegistry: the registered payloads, and their delivery in this JVM: each payload
// is encoded with its codec into a netty buffer, decoded, and handed to its handler on the other side (the server
// at once; the client on its next tick, as the client handles what the server sends after its current work).
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    record Registration(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toServer, boolean toClient) {}

    private static final Map<ResourceLocation, Registration> PAYLOADS = new ConcurrentHashMap<>();

    static void register(ResourceLocation id, Registration registration) {
        if (PAYLOADS.putIfAbsent(id, registration) != null)
            throw new IllegalArgumentException("Duplicate payload registration for " + id);
    }

    public static boolean isRegistered(ResourceLocation id) {
        return PAYLOADS.containsKey(id);
    }

    public static Set<ResourceLocation> registeredIds() {
        return Set.copyOf(PAYLOADS.keySet());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliver(Connection connection, CustomPacketPayload payload, PacketFlow flow) {
        ResourceLocation id = payload.type().id();
        Registration registration = PAYLOADS.get(id);
        if (registration == null || !(flow == PacketFlow.SERVERBOUND ? registration.toServer : registration.toClient))
            throw new UnsupportedOperationException("Payload " + id + " may not be sent " + flow + ": it is not registered for that direction");
        Player receiver = flow == PacketFlow.SERVERBOUND ? connection.serverPlayer() : connection.client().player();
        // Both directions decode with the server player's registry access, whereas a real client
        // decodes with its own.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), connection.serverPlayer().registryAccess());
        StreamCodec codec = registration.codec;
        codec.encode(buf, payload);
        CustomPacketPayload received = (CustomPacketPayload) codec.decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " bytes unread");
        IPayloadContext context = new IPayloadContext() {
            @Override public Connection connection() { return connection; }
            @Override public Player player() { return receiver; }
            @Override public PacketFlow flow() { return flow; }
        };
        if (flow == PacketFlow.SERVERBOUND) ((IPayloadHandler) registration.handler).handle(received, context);
        else Minecraft.getInstance().tell(() -> ((IPayloadHandler) registration.handler).handle(received, context));
    }
}
