/*
 * Request payload with no fields, identified as access_denied:get_all_dimensions. The unit codec
 * writes nothing and always decodes to one shared instance, so the type id alone tells receivers
 * what was asked.
 */
package fox.mods.access_denied.network.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GetAllDimensionsPacket() implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<GetAllDimensionsPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("access_denied", "get_all_dimensions"));
	public static final StreamCodec<RegistryFriendlyByteBuf, GetAllDimensionsPacket> CODEC = StreamCodec.unit(new GetAllDimensionsPacket());
	@Override public Type<? extends CustomPacketPayload> type() {return TYPE;}
}
