/*
 * NeoForge packet service that sends payloads to the server through PacketDistributor.
 */
package fox.mods.access_denied.platform.services;

import fox.mods.access_denied.network.packet.CreateRequirementC2SPacket;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

public class NFPlatformPacket implements IPlatformPacket{
    @Override
    public void sendCreateRequirement(String json) {
        // Wraps the raw JSON in CreateRequirementC2SPacket before sending.
        PacketDistributor.sendToServer(new CreateRequirementC2SPacket(json));
    }

    @Override
    public void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // A null varargs array, as from an explicit null argument, becomes an empty array, so only
        // the first payload is sent.
        PacketDistributor.sendToServer(payload, payloads == null ? new CustomPacketPayload[0] : payloads);
    }
}
