/*
 * Registers the server-side receivers for this mod's client-to-server packets. Two of them build a
 * requirement from a decoded CreateRequirementPacket, and only when the sender passes
 * method_5687(4). The raw REQUIREMENT_BUILDER channel just creates the requirement, while the
 * typed receiver also reloads the dimension requirements afterwards. The JUMP channel reads no
 * payload and adds one to the sender's jump counter.
 */
package fox.mods.access_denied.network;

import fox.mods.access_denied.network.packets.CreateRequirementPacket;
import fox.mods.access_denied.requirements.DimensionRequirementsLoader;
import fox.mods.access_denied.requirements.builder.RequirementFactory;
import fox.mods.access_denied.variables.ModVariables;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

@SuppressWarnings("removal")
public final class Network {

    public static final class_2960 JUMP = new class_2960("access_denied", "jump");
    public static final class_2960 REQUIREMENT_BUILDER = new class_2960("access_denied", "requirement_builder");

    public static void init() {
        ServerPlayNetworking.registerGlobalReceiver(REQUIREMENT_BUILDER,
                (server, player, handler, buf, sender) -> handleCreateRequirement(
                        new CreateRequirementPacket(buf), server, player
                )
        );

        // Raw-buffer receivers run off the main server thread, so the counter change is queued
        // with server.execute.
        ServerPlayNetworking.registerGlobalReceiver(JUMP, (server, player, handler, buffer, sender) -> server.execute(() -> {
            ModVariables variables = player.getAttachedOrCreate(ModVariables.PLAYER_VARIABLES);
            variables.jumps++;
        }));

        ServerPlayNetworking.registerGlobalReceiver(CreateRequirementPacket.TYPE, (packet, player, sender) -> {
            if (!player.method_5687(4)) return;

            RequirementFactory.create(packet.data());
            DimensionRequirementsLoader.loadRequirements();
        });
    }

    private static void handleCreateRequirement(CreateRequirementPacket packet, MinecraftServer server, class_3222 player) {
        server.execute(() -> {
            if (!player.method_5687(4)) return;

            RequirementFactory.create(packet.data());
        });
    }

}
