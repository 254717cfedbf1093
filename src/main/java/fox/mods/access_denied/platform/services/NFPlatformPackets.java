/*
 * NeoForge side of packet sending: wraps the builder's data in a CreateRequirementC2SPacket and
 * sends it from the client to the server.
 */
package fox.mods.access_denied.platform.services;

import fox.mods.access_denied.requirements.builder.CreateRequirementC2SPacket;
import fox.mods.access_denied.requirements.builder.data.BuilderData;

import net.neoforged.neoforge.network.PacketDistributor;

public class NFPlatformPackets implements IPlatformPacket{
    @Override
    public void sendCreateRequirement(BuilderData data) {
        PacketDistributor.sendToServer(
                new CreateRequirementC2SPacket(data)
        );

    }
}
