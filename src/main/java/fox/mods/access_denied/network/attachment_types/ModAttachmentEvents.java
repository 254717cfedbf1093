/*
 * Keeps each server player's PLAYER_VARIABLES attachment mirrored on that player's client, and
 * carries it over when the player entity is replaced. Login, respawn and dimension change each
 * send the full attachment unconditionally. The post-tick handler sends only when syncDirty is
 * set, then clears it. clonePlayer moves the stored values onto a fresh attachment on the new
 * entity and sends nothing itself.
 */
package fox.mods.access_denied.network.attachment_types;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "access_denied", bus = EventBusSubscriber.Bus.GAME)
public class ModAttachmentEvents {
	@SubscribeEvent public static void onPlayerLoggedInSyncPlayerVariables(PlayerEvent.PlayerLoggedInEvent event) {
		// The ServerPlayer check drops client-side player instances, so these handlers send
		// packets only from the server.
		if (event.getEntity() instanceof ServerPlayer player) {
			PacketDistributor.sendToPlayer(player, new ModAttachmentTypes.PlayerVariablesSyncMessage(player.getData(ModAttachmentTypes.PLAYER_VARIABLES)));
		}
	}

	@SubscribeEvent public static void onPlayerRespawnedSyncPlayerVariables(PlayerEvent.PlayerRespawnEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			PacketDistributor.sendToPlayer(player, new ModAttachmentTypes.PlayerVariablesSyncMessage(player.getData(ModAttachmentTypes.PLAYER_VARIABLES)));
		}
	}

	@SubscribeEvent public static void onPlayerChangedDimensionSyncPlayerVariables(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			PacketDistributor.sendToPlayer(player, new ModAttachmentTypes.PlayerVariablesSyncMessage(player.getData(ModAttachmentTypes.PLAYER_VARIABLES)));
		}
	}

	@SubscribeEvent public static void onPlayerTickUpdateSyncPlayerVariables(PlayerTickEvent.Post event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// Only the flag set by markSyncDirty triggers a send here; a field changed without
			// that call reaches the client only at the next login, respawn or dimension change.
			if (player.getData(ModAttachmentTypes.PLAYER_VARIABLES).syncDirty) {
				PacketDistributor.sendToPlayer(player, new ModAttachmentTypes.PlayerVariablesSyncMessage(player.getData(ModAttachmentTypes.PLAYER_VARIABLES)));
				// The flag is cleared after sending, so one marked change yields one packet, and
				// later changes must mark it again.
				player.getData(ModAttachmentTypes.PLAYER_VARIABLES).syncDirty = false;
			}
		}
	}

	/**
	 * Moves the state from the old player entity to the new one. The new instance starts with
	 * syncDirty false.
	 */
	@SubscribeEvent public static void clonePlayer(PlayerEvent.Clone event) {
		ModAttachmentTypes.PlayerVariables original = event.getOriginal().getData(ModAttachmentTypes.PLAYER_VARIABLES);
		ModAttachmentTypes.PlayerVariables clone = new ModAttachmentTypes.PlayerVariables();

		clone.blocksBroken = original.blocksBroken;
		clone.blocksPlaced = original.blocksPlaced;
		clone.playerKills = original.playerKills;
		clone.mobKills = original.mobKills;
		clone.playTime = original.playTime;
		clone.deaths = original.deaths;
		clone.jumps = original.jumps;
		clone.timesFished = original.timesFished;

		// These assign map references, so the old and new attachments share the same two map
		// objects rather than separate copies.
		clone.mobBounties = original.mobBounties;
		clone.blockBounties = original.blockBounties;

		event.getEntity().setData(ModAttachmentTypes.PLAYER_VARIABLES, clone);
	}
}
