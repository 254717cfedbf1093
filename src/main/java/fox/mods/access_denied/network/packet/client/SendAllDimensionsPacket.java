/*
 * Bulk payload carrying the list of dimensions as a single JSON string, registered as
 * send_all_dimensions and encoded with the shared large-JSON codec.
 */
package fox.mods.access_denied.network.packet.client;

import fox.mods.access_denied.network.packet.codec.PacketCodecs;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SendAllDimensionsPacket(String json) implements CustomPacketPayload {
    public static final Type<SendAllDimensionsPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("access_denied", "send_all_dimensions"));
    /**
     * Decoding hands the one decoded string straight to the record constructor; LARGE_JSON
     * enforces the 2,000,000-character bound.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SendAllDimensionsPacket> CODEC =
            StreamCodec.composite(
                    PacketCodecs.LARGE_JSON, SendAllDimensionsPacket::json,
                    SendAllDimensionsPacket::new
            );
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
