/*
 * Client-side handlers that each store one field of an incoming packet in the matching client
 * cache. Every write is wrapped in enqueueWork, so it runs on the main thread rather than the
 * network thread. The two name packets store an id paired with a display name, while the list and
 * status packets each store a single JSON string.
 */
package fox.mods.access_denied.network.packet;

import fox.mods.access_denied.client.cache.ClientAdvancementListCache;
import fox.mods.access_denied.client.cache.ClientAdvancementNameCache;
import fox.mods.access_denied.client.cache.ClientBiomeListCache;
import fox.mods.access_denied.client.cache.ClientDimensionListCache;
import fox.mods.access_denied.client.cache.ClientDimensionStatusCache;
import fox.mods.access_denied.client.cache.ClientFtbQuestNameCache;
import fox.mods.access_denied.client.cache.ClientOutdatedRequirementFileListCache;
import fox.mods.access_denied.network.packet.client.SendAdvancementNamePacket;
import fox.mods.access_denied.network.packet.client.SendAllAdvancementsPacket;
import fox.mods.access_denied.network.packet.client.SendAllBiomesPacket;
import fox.mods.access_denied.network.packet.client.SendAllDimensionStatusPacket;
import fox.mods.access_denied.network.packet.client.SendAllDimensionsPacket;
import fox.mods.access_denied.network.packet.client.SendAllOutdatedRequirementFilesPacket;
import fox.mods.access_denied.network.packet.client.SendFtbQuestNamePacket;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ClientNetworkHandler {
	protected static void sendAdvancementNamePacket(SendAdvancementNamePacket message, IPayloadContext ctx) {
		// The handler returns before the work runs, so the cache is updated some time after the
		// packet arrives.
		ctx.enqueueWork(() -> {
			ClientAdvancementNameCache.put(message.advancementId(), message.displayName());
		});
	}
	
	protected static void sendFtbQuestNamePacket(SendFtbQuestNamePacket message, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			// The cache is keyed by questId, the same way advancement names are keyed by
			// advancementId.
			ClientFtbQuestNameCache.put(message.questId(), message.displayName());
		});
	}
	
	protected static void sendAllAdvancementsPacket(SendAllAdvancementsPacket message, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			// The JSON string is stored as received, and nothing here checks its format.
			ClientAdvancementListCache.put(message.json());
		});
	}
	
	protected static void sendAllDimensionsPacket(SendAllDimensionsPacket message, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			ClientDimensionListCache.put(message.json());
		});
	}
	
	protected static void sendAllDimensionStatusPacket(SendAllDimensionStatusPacket message, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			ClientDimensionStatusCache.put(message.json());
		});
	}
	
	protected static void sendAllBiomesPacket(SendAllBiomesPacket message, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			ClientBiomeListCache.put(message.json());
		});
	}
	
	protected static void sendAllOutdatedRequirementFilesPacket(SendAllOutdatedRequirementFilesPacket message, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			ClientOutdatedRequirementFileListCache.put(message.json());
		});
	}
}
