/*
 * Client-to-server sending: one call for a requirement JSON string, one generic call taking one or
 * more payloads.
 */
package fox.mods.access_denied.platform.services;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface IPlatformPacket {
    void sendCreateRequirement(String json);

    void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads);
}
