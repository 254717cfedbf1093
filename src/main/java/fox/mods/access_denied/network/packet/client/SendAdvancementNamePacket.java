/*
 * Carries an advancement id paired with its display name as a custom network payload, registered
 * under the access_denied namespace with the send_advancement_name id.
 */
package fox.mods.access_denied.network.packet.client;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SendAdvancementNamePacket(String advancementId, String displayName) implements CustomPacketPayload {
    public static final Type<SendAdvancementNamePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("access_denied", "send_advancement_name"));
    /**
     * Encodes advancementId then displayName as two UTF-8 strings and decodes them in that same
     * order into the canonical constructor, so swapping the codec pairs would swap the fields on
     * the receiving side.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SendAdvancementNamePacket> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, SendAdvancementNamePacket::advancementId,
                    ByteBufCodecs.STRING_UTF8, SendAdvancementNamePacket::displayName,
                    SendAdvancementNamePacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
