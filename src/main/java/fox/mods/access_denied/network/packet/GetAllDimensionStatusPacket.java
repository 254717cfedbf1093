/*
 * Request payload with no fields, identified as access_denied:get_all_dimension_status. The unit
 * codec encodes zero bytes and decodes to the same instance every time, so receivers can act on
 * the type alone.
 */
package fox.mods.access_denied.network.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GetAllDimensionStatusPacket() implements CustomPacketPayload  {
	public static final CustomPacketPayload.Type<GetAllDimensionStatusPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("access_denied", "get_all_dimension_status"));
	public static final StreamCodec<RegistryFriendlyByteBuf, GetAllDimensionStatusPacket> CODEC = StreamCodec.unit(new GetAllDimensionStatusPacket());
	@Override public Type<? extends CustomPacketPayload> type() {return TYPE;}
}
