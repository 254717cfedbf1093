/*
 * Payload carrying a single JSON string, identified as access_denied:create_requirement. Its codec
 * writes and reads that string as UTF-8 on a plain FriendlyByteBuf, so it needs no registry
 * access. A string longer than the codec's default maximum length fails to encode or decode.
 */
package fox.mods.access_denied.network.packet;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CreateRequirementC2SPacket(String json) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<CreateRequirementC2SPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("access_denied", "create_requirement"));
	public static final StreamCodec<FriendlyByteBuf, CreateRequirementC2SPacket> CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, CreateRequirementC2SPacket::json, CreateRequirementC2SPacket::new);
	@Override public Type<? extends CustomPacketPayload> type() {return TYPE;}
}
