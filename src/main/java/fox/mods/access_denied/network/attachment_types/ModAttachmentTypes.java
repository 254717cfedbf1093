/*
 * Defines the per-player attachment that holds the mod's counters and bounty maps, and the payload
 * that copies it from server to client. The attachment is serializable, so it is saved with
 * serializeNBT and loaded with deserializeNBT. The sync message reuses that NBT form on the wire,
 * and handleData copies the decoded values into the client player's existing attachment on the
 * main thread.
 */
package fox.mods.access_denied.network.attachment_types;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachmentTypes {
	/**
	 * Entries take effect only once this register is hooked to the mod event bus.
	 */
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "access_denied");
	public static final Supplier<AttachmentType<PlayerVariables>> PLAYER_VARIABLES = ATTACHMENT_TYPES.register("player_variables", () -> AttachmentType.serializable(PlayerVariables::new).build());

	public static class PlayerVariables implements INBTSerializable<CompoundTag> {
		//fields
    	public boolean syncDirty = false;
		
		/**
		 * Counters are doubles saved under keys equal to their field names; a key missing on load
		 * reads back as 0.
		 */
		public double blocksBroken = 0;
		public double blocksPlaced = 0;
		public double playerKills = 0;
		public double mobKills = 0;
		public double playTime = 0;
		public double deaths = 0;
		public double jumps = 0;
		public double timesFished = 0;
    
		/**
		 * ConcurrentHashMap rejects null keys and values, so every value can be unboxed to an int
		 * when saved.
		 */
		public ConcurrentHashMap<String, Integer> mobBounties = new ConcurrentHashMap<>();
    	public ConcurrentHashMap<String, Integer> blockBounties = new ConcurrentHashMap<>();
		
    	//constructor
    	public PlayerVariables() {}
    
		//methods
		private void putItemStack(CompoundTag nbt, String key, ItemStack stack, HolderLookup.Provider lookupProvider) {
			// An empty stack is recorded as a boolean under key + "_empty" instead of a stack tag;
			// for example, key "hand" gives "hand_empty" = true.
			if (!stack.isEmpty())
				nbt.put(key, stack.save(lookupProvider));
			else
				nbt.putBoolean(key + "_empty", true);
		}

		/**
		 * syncDirty is not written, so any loaded or synced copy starts with it false.
		 */
		@Override public CompoundTag serializeNBT(HolderLookup.Provider lookupProvider) {
			CompoundTag nbt = new CompoundTag();
			nbt.putDouble("blocksBroken", blocksBroken);
			nbt.putDouble("blocksPlaced", blocksPlaced);
			nbt.putDouble("playerKills", playerKills);
			nbt.putDouble("mobKills", mobKills);
			nbt.putDouble("playTime", playTime);
			nbt.putDouble("deaths", deaths);
			nbt.putDouble("jumps", jumps);
			nbt.putDouble("timesFished", timesFished);
			
			// Save mob bounties map
	        CompoundTag mobBountiesTag = new CompoundTag();
	        // Each map becomes a nested compound with one int per key; for example, {"zombie"=3}
	        // is stored as mobBounties:{zombie:3}.
	        for (Map.Entry<String, Integer> entry : mobBounties.entrySet()) {
	            mobBountiesTag.putInt(entry.getKey(), entry.getValue());
	        }
	        nbt.put("mobBounties", mobBountiesTag);
			
	        // Save block bounties map
	        CompoundTag blockBountiesTag = new CompoundTag();
	        for (Map.Entry<String, Integer> entry : blockBounties.entrySet()) {
	        	blockBountiesTag.putInt(entry.getKey(), entry.getValue());
	        }
	        nbt.put("blockBounties", blockBountiesTag);
			
			return nbt;
		}

		@Override public void deserializeNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
			blocksBroken = nbt.getDouble("blocksBroken");
			blocksPlaced = nbt.getDouble("blocksPlaced");
			playerKills = nbt.getDouble("playerKills");
			mobKills = nbt.getDouble("mobKills");
			playTime = nbt.getDouble("playTime");
			deaths = nbt.getDouble("deaths");
			jumps = nbt.getDouble("jumps");
			timesFished = nbt.getDouble("timesFished");
			
			// Load mob bounties map
			mobBounties.clear();
			if (nbt.contains("mobBounties", Tag.TAG_COMPOUND)) {
				CompoundTag bountiesTag = nbt.getCompound("mobBounties");
				for (String key : bountiesTag.getAllKeys()) {
					int value = bountiesTag.getInt(key);
					mobBounties.put(key, value);
				}
			}
			
			// Load block bounties map
			blockBounties.clear();
			if (nbt.contains("blockBounties", Tag.TAG_COMPOUND)) {
			    CompoundTag bountiesTag = nbt.getCompound("blockBounties");
			    for (String key : bountiesTag.getAllKeys()) {
			        int value = bountiesTag.getInt(key);
			        blockBounties.put(key, value);
			    }
			}
		}
		
		/**
		 * Call this after changing a field the client should see; the server's next post-tick
		 * event then sends the whole attachment.
		 */
		public void markSyncDirty() {
			syncDirty = true;
		}
	}

	public record PlayerVariablesSyncMessage(PlayerVariables data) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<PlayerVariablesSyncMessage> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("access_denied", "player_variables_sync"));
		/**
		 * The decoder always builds a new PlayerVariables from the NBT, so a decoded message never
		 * shares state with the sender's instance.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, PlayerVariablesSyncMessage> STREAM_CODEC = StreamCodec.of(
				(RegistryFriendlyByteBuf buffer, PlayerVariablesSyncMessage message) -> buffer.writeNbt(message.data().serializeNBT(buffer.registryAccess())),
				(RegistryFriendlyByteBuf buffer) -> {PlayerVariables data = new PlayerVariables(); data.deserializeNBT(buffer.registryAccess(), buffer.readNbt()); return new PlayerVariablesSyncMessage(data);});
		@Override public CustomPacketPayload.Type<PlayerVariablesSyncMessage> type() {return TYPE;}

		public static void handleData(final PlayerVariablesSyncMessage message, final IPayloadContext context) {
			// Only clientbound deliveries are applied; a copy arriving on the server is ignored.
			if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null) {
				// Serializing and deserializing again copies the values into the client's own
				// attachment object instead of replacing it, and an exception here closes the
				// connection with its message.
				context.enqueueWork(() -> context.player().getData(ModAttachmentTypes.PLAYER_VARIABLES).deserializeNBT(context.player().registryAccess(), message.data.serializeNBT(context.player().registryAccess())))
					.exceptionally(e -> { context.connection().disconnect(Component.literal(e.getMessage())); return null; });
			}
		}
	}
}
