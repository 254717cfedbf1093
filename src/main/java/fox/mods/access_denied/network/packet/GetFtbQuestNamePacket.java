/*
 * Payload carrying one quest id as a UTF-8 string, identified as access_denied:get_ftbquest_name.
 * The composite codec writes only that string and rebuilds the record through its constructor on
 * decode.
 */
package fox.mods.access_denied.network.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GetFtbQuestNamePacket(String questId) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<GetFtbQuestNamePacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("access_denied", "get_ftbquest_name"));
	public static final StreamCodec<RegistryFriendlyByteBuf, GetFtbQuestNamePacket> CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, GetFtbQuestNamePacket::questId, GetFtbQuestNamePacket::new);
	@Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
