/*
 * Registers the builder's create-requirement packet as client-to-server. On receipt, work moves to
 * the main thread, the sender is checked for permission level 4, and only then is the BuilderData
 * turned into JSON with Gson. That JSON is handed to RequirementFactory under the data's
 * dimension.
 */
package fox.mods.access_denied.network;

import com.google.gson.Gson;

import fox.mods.access_denied.core.requirement.builder.RequirementFactory;
import fox.mods.access_denied.requirements.builder.CreateRequirementC2SPacket;
import fox.mods.access_denied.requirements.builder.data.BuilderData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// Register and handle custom server packets. Not registered: network/packet/NetworkHandler does.


public final class NetworkHandler {

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        // "1" is the protocol version for payloads from this registrar; client and server must
        // agree on it to connect.
        final PayloadRegistrar registrar = event.registrar("1");

        registrar.playToServer(
                CreateRequirementC2SPacket.TYPE,
                CreateRequirementC2SPacket.STREAM_CODEC,
                NetworkHandler::handleCreateRequirement
        );
    }

    private static void handleCreateRequirement(CreateRequirementC2SPacket packet, IPayloadContext ctx) {
        // Main thread enqueue
        ctx.enqueueWork(() -> {
            Player sender = ctx.player();

            if (sender instanceof ServerPlayer player) {
                // Level 4 is the highest operator level. Any lower sender is dropped silently:
                // nothing is written and no reply is sent.
                if (!player.hasPermissions(4)) {
                    return;
                }

                BuilderData data = packet.data();


                // Gson serialises BuilderData's fields reflectively, so any field added there ends
                // up in the written JSON.
                RequirementFactory.write(data.getDimension(), new Gson().toJson(data));
            }
        });
    }
}
