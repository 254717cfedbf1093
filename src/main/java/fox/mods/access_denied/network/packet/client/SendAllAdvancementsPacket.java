/*
 * Wraps one JSON string of advancement data as a custom payload, encoded with the shared
 * large-JSON codec rather than the default string codec so bulkier documents fit.
 */
package fox.mods.access_denied.network.packet.client;

import fox.mods.access_denied.network.packet.codec.PacketCodecs;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SendAllAdvancementsPacket(String json) implements CustomPacketPayload {
    public static final Type<SendAllAdvancementsPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("access_denied", "send_all_advancements"));
    /**
     * One-field composite: the string is written and read through PacketCodecs.LARGE_JSON, so its
     * 2,000,000-character cap applies both ways.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SendAllAdvancementsPacket> CODEC =
            StreamCodec.composite(
                    PacketCodecs.LARGE_JSON, SendAllAdvancementsPacket::json,
                    SendAllAdvancementsPacket::new
            );
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
