/*
 * Same single-JSON-string payload shape as the other bulk packets, here for biome data under the
 * send_all_biomes id; that id in TYPE is what identifies the payload on the wire.
 */
package fox.mods.access_denied.network.packet.client;

import fox.mods.access_denied.network.packet.codec.PacketCodecs;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SendAllBiomesPacket(String json) implements CustomPacketPayload {
    public static final Type<SendAllBiomesPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("access_denied", "send_all_biomes"));
    /**
     * The JSON goes through PacketCodecs.LARGE_JSON, so a string over 2,000,000 characters fails
     * to encode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SendAllBiomesPacket> CODEC =
            StreamCodec.composite(
                    PacketCodecs.LARGE_JSON, SendAllBiomesPacket::json,
                    SendAllBiomesPacket::new
            );
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
