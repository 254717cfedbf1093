/*
 * Bulk payload carrying outdated requirement files as one JSON string under the
 * send_all_outdated_requirement_files id, using the shared large-JSON codec so long file listings
 * are not cut off by the default string limit.
 */
package fox.mods.access_denied.network.packet.client;

import fox.mods.access_denied.network.packet.codec.PacketCodecs;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SendAllOutdatedRequirementFilesPacket(String json) implements CustomPacketPayload {
    public static final Type<SendAllOutdatedRequirementFilesPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("access_denied", "send_all_outdated_requirement_files"));
    /**
     * Single-field codec: the whole payload is the JSON string, bounded at 2,000,000 characters by
     * LARGE_JSON.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SendAllOutdatedRequirementFilesPacket> CODEC =
            StreamCodec.composite(
                    PacketCodecs.LARGE_JSON, SendAllOutdatedRequirementFilesPacket::json,
                    SendAllOutdatedRequirementFilesPacket::new
            );
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
