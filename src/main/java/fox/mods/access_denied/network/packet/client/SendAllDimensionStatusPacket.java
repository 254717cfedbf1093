/*
 * Bulk payload holding dimension status as one JSON string, identified by
 * send_all_dimension_status and serialized with the shared large-JSON codec.
 */
package fox.mods.access_denied.network.packet.client;

import fox.mods.access_denied.network.packet.codec.PacketCodecs;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SendAllDimensionStatusPacket(String json) implements CustomPacketPayload {
    public static final Type<SendAllDimensionStatusPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("access_denied", "send_all_dimension_status"));
    /**
     * Reading and writing both use LARGE_JSON, so sender and receiver agree on the same
     * length-prefixed UTF-8 format and the 2,000,000-character limit.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SendAllDimensionStatusPacket> CODEC =
            StreamCodec.composite(
                    PacketCodecs.LARGE_JSON, SendAllDimensionStatusPacket::json,
                    SendAllDimensionStatusPacket::new
            );
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
