/*
 * During common setup, hands the player-variables sync payload's type, stream codec and handler to
 * AccessDenied.addNetworkMessage, so the payload is known before any player sync is sent.
 */
package fox.mods.access_denied.network.attachment_types;

import fox.mods.access_denied.AccessDenied;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(modid = "access_denied", bus = EventBusSubscriber.Bus.MOD)
public class ModAttachmentSetup {
	@SubscribeEvent public static void init(FMLCommonSetupEvent event) {
		AccessDenied.addNetworkMessage(ModAttachmentTypes.PlayerVariablesSyncMessage.TYPE, ModAttachmentTypes.PlayerVariablesSyncMessage.STREAM_CODEC, ModAttachmentTypes.PlayerVariablesSyncMessage::handleData);
	}
}
