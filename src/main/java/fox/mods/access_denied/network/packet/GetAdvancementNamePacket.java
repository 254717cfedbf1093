/*
 * Payload carrying one advancement id as a UTF-8 string, identified as
 * access_denied:get_advancement_name.
 */
package fox.mods.access_denied.network.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GetAdvancementNamePacket(String advancementId) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<GetAdvancementNamePacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("access_denied", "get_advancement_name"));
	/**
	 * composite writes only the advancementId string, then rebuilds the record through its
	 * constructor on decode, so the wire form is that one string.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, GetAdvancementNamePacket> CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, GetAdvancementNamePacket::advancementId, GetAdvancementNamePacket::new);
	@Override public Type<? extends CustomPacketPayload> type() {return TYPE;}
}
