/*
 * Carries a quest id with its display name as a custom payload under the send_ftbquest_name id,
 * written as two plain UTF-8 strings.
 */
package fox.mods.access_denied.network.packet.client;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SendFtbQuestNamePacket(String questId, String displayName) implements CustomPacketPayload {
    public static final Type<SendFtbQuestNamePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("access_denied", "send_ftbquest_name"));
    /**
     * Writes questId before displayName and reads them back in that order; both use the default
     * STRING_UTF8 codec, so each string is subject to its standard length limit rather than the
     * large-JSON cap.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SendFtbQuestNamePacket> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, SendFtbQuestNamePacket::questId,
                    ByteBufCodecs.STRING_UTF8, SendFtbQuestNamePacket::displayName,
                    SendFtbQuestNamePacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
