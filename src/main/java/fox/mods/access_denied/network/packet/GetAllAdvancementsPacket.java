/*
 * Request payload with no fields, identified as access_denied:get_all_advancements. Its unit codec
 * writes no bytes and decoding always returns the one shared instance, so the packet's arrival is
 * the entire message.
 */
package fox.mods.access_denied.network.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GetAllAdvancementsPacket() implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<GetAllAdvancementsPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("access_denied", "get_all_advancements"));
	public static final StreamCodec<RegistryFriendlyByteBuf, GetAllAdvancementsPacket> CODEC = StreamCodec.unit(new GetAllAdvancementsPacket());
	@Override public Type<? extends CustomPacketPayload> type() {return TYPE;}
}
