/*
 * Request payload with no fields, identified as access_denied:get_all_outdated_requirement_files.
 * Because the unit codec writes no bytes and always decodes to one shared instance, two of these
 * packets can never differ.
 */
package fox.mods.access_denied.network.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GetAllOutdatedRequirementFilesPacket() implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<GetAllOutdatedRequirementFilesPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("access_denied", "get_all_outdated_requirement_files"));
	public static final StreamCodec<RegistryFriendlyByteBuf, GetAllOutdatedRequirementFilesPacket> CODEC = StreamCodec.unit(new GetAllOutdatedRequirementFilesPacket());
	@Override public Type<? extends CustomPacketPayload> type() {return TYPE;}
}
