/*
 * Defines the per-player statistics attachment: eight numeric counters and two string-to-int
 * bounty maps. It also saves them as NBT and mirrors them to the owning client. The attachment
 * type is registered through a DeferredRegister, and common setup registers the sync payload with
 * its codec and handler. On the server, login, respawn and dimension-change events each send the
 * player a full snapshot. The clone handler carries the values onto the replacement entity when
 * the player is recreated. On the client, the payload handler copies the received values into the
 * local player's attachment on the main thread.
 */
package fox.mods.access_denied.network;

import fox.mods.access_denied.AccessDenied;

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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class AccessDeniedModVariables {
    /**
     * Entries exist in the attachment registry only once this DeferredRegister has been attached
     * to the mod event bus.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "access_denied");
    /**
     * `serializable` makes NeoForge save and load the attachment through PlayerVariables'
     * INBTSerializable methods. The factory supplies zeroed counters and empty maps for players
     * with no stored data.
     */
    public static final Supplier<AttachmentType<PlayerVariables>> PLAYER_VARIABLES = ATTACHMENT_TYPES.register("player_variables", () -> AttachmentType.serializable(() -> new PlayerVariables()).build());

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // Binds the sync payload's type to its codec and client handler; without this the server's
        // sync packets could not be encoded or received.
        AccessDenied.addNetworkMessage(PlayerVariablesSyncMessage.TYPE, PlayerVariablesSyncMessage.STREAM_CODEC, PlayerVariablesSyncMessage::handleData);
    }

    public static class EventBusVariableHandlers {
        @SubscribeEvent
        public static void onPlayerLoggedInSyncPlayerVariables(PlayerEvent.PlayerLoggedInEvent event) {
            // Only a ServerPlayer has a connection to send on; `syncPlayerVariables` repeats the
            // same check internally.
            if (event.getEntity() instanceof ServerPlayer player) {
                player.getData(PLAYER_VARIABLES).syncPlayerVariables(event.getEntity());
            }
        }

        @SubscribeEvent
        public static void onPlayerRespawnedSyncPlayerVariables(PlayerEvent.PlayerRespawnEvent event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                player.getData(PLAYER_VARIABLES).syncPlayerVariables(event.getEntity());
            }
        }

        @SubscribeEvent
        public static void onPlayerChangedDimensionSyncPlayerVariables(PlayerEvent.PlayerChangedDimensionEvent event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                player.getData(PLAYER_VARIABLES).syncPlayerVariables(event.getEntity());
            }
        }

        @SubscribeEvent
        public static void clonePlayer(PlayerEvent.Clone event) {
            // Clone fires when the player's entity is replaced, as on respawn. Without this copy
            // the new entity would start from the factory defaults. The two maps are assigned by
            // reference, so the old and new entities end up holding the same map objects.
            PlayerVariables original = event.getOriginal().getData(PLAYER_VARIABLES);
            PlayerVariables clone = new PlayerVariables();
            clone.blocksPlaced = original.blocksPlaced;
            clone.blocksBroken = original.blocksBroken;
            clone.playerKills = original.playerKills;
            clone.mobKills = original.mobKills;
            clone.playTime = original.playTime;
            clone.deaths = original.deaths;
            clone.jumps = original.jumps;
            clone.timesFished = original.timesFished;
            clone.mobBounties = original.mobBounties;
            clone.blockBounties = original.blockBounties;
            if (!event.isWasDeath()) {
			}

            // Attaching to the new entity does not send anything; the client learns of it through
            // the respawn or dimension-change sync above.
            event.getEntity().setData(PLAYER_VARIABLES, clone);
        }
    }

    public static class PlayerVariables implements INBTSerializable<CompoundTag> {
        /**
         * Counters are stored as doubles and written with `putDouble`, so they round-trip through
         * NBT with the same precision.
         */
        public double blocksBroken = 0.0;
        public double blocksPlaced = 0.0;
        public double playerKills = 0.0;
        public double mobKills = 0.0;
        public double playTime = 0.0;
        public double deaths = 0.0;
        public double jumps = 0.0;
        public double timesFished = 0.0;
        /**
         * Concurrent maps let these be read and modified from different threads without
         * ConcurrentModificationException; keys are bounty names and values are int counts.
         */
        public ConcurrentHashMap<String, Integer> mobBounties = new ConcurrentHashMap<>();
        public ConcurrentHashMap<String, Integer> blockBounties = new ConcurrentHashMap<>();

        /**
         * An empty stack gets a boolean flag under the key plus "_empty" instead of a saved stack,
         * so a reader can tell "empty" from "absent".
         */
        private void putItemStack(CompoundTag nbt, String key, ItemStack stack,
                HolderLookup.Provider lookupProvider) {
            if (!stack.isEmpty()) {
                nbt.put(key, stack.save(lookupProvider));
            } else {
                nbt.putBoolean(key + "_empty", true);
            }
        }

        /**
         * Produces a flat tag of the eight counters plus two nested compounds. For example,
         * mobBounties {"zombie"=3} becomes "mobBounties":{"zombie":3}.
         */
        public CompoundTag serializeNBT(HolderLookup.Provider lookupProvider) {
            CompoundTag nbt = new CompoundTag();

            nbt.putDouble("blocksBroken", blocksBroken);
            nbt.putDouble("blocksPlaced", blocksPlaced);
            nbt.putDouble("playerKills", playerKills);
            nbt.putDouble("mobKills", mobKills);
            nbt.putDouble("playTime", playTime);
            nbt.putDouble("deaths", deaths);
            nbt.putDouble("jumps", jumps);
            nbt.putDouble("timesFished", timesFished);

            CompoundTag mobBountiesTag = new CompoundTag();
            for (Map.Entry<String, Integer> entry : mobBounties.entrySet()) {
                mobBountiesTag.putInt(entry.getKey(), entry.getValue());
            }
            nbt.put("mobBounties", mobBountiesTag);

            CompoundTag blockBountiesTag = new CompoundTag();
            for (Map.Entry<String, Integer> entry : blockBounties.entrySet()) {
                blockBountiesTag.putInt(entry.getKey(), entry.getValue());
            }
            nbt.put("blockBounties", blockBountiesTag);

            return nbt;
        }

        public void deserializeNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
            // CompoundTag returns 0.0 for a missing key, so data saved without a counter loads
            // that counter as zero.
            blocksBroken = nbt.getDouble("blocksBroken");
            blocksPlaced = nbt.getDouble("blocksPlaced");
            playerKills = nbt.getDouble("playerKills");
            mobKills = nbt.getDouble("mobKills");
            playTime = nbt.getDouble("playTime");
            deaths = nbt.getDouble("deaths");
            jumps = nbt.getDouble("jumps");
            timesFished = nbt.getDouble("timesFished");

            // Maps are cleared before loading so keys absent from the tag do not linger. A missing
            // or non-compound entry leaves the map empty.
            mobBounties.clear();
            if (nbt.contains("mobBounties", Tag.TAG_COMPOUND)) {
                CompoundTag bountiesTag = nbt.getCompound("mobBounties");
                for (String key : bountiesTag.getAllKeys()) {
                    int value = bountiesTag.getInt(key);
                    mobBounties.put(key, value);
                }
            }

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
         * Sends this whole object, not just changed fields. An entity that is not a server player
         * is skipped.
         */
        public void syncPlayerVariables(Entity entity) {
            if (entity instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, new PlayerVariablesSyncMessage(this));
            }
        }
    }


    /**
     * Carries a PlayerVariables snapshot; on the wire it is just the NBT from `serializeNBT`.
     */
    public record PlayerVariablesSyncMessage(PlayerVariables data) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<PlayerVariablesSyncMessage> TYPE = new CustomPacketPayload.Type<>(
                ResourceLocation.fromNamespaceAndPath("access_denied", "player_variables_sync"));
        /**
         * The encoder writes the NBT, and the decoder fills a fresh PlayerVariables from it. Both
         * use the buffer's registry access for the lookup provider.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, PlayerVariablesSyncMessage> STREAM_CODEC = StreamCodec.of(
                (RegistryFriendlyByteBuf buffer, PlayerVariablesSyncMessage message) -> buffer
                        .writeNbt(message.data.serializeNBT(buffer.registryAccess())),
                (RegistryFriendlyByteBuf buffer) -> {
                    PlayerVariablesSyncMessage message = new PlayerVariablesSyncMessage(new PlayerVariables());
                    message.data.deserializeNBT(buffer.registryAccess(), buffer.readNbt());
                    return message;
                });

        @Override
        public Type<PlayerVariablesSyncMessage> type() {
            return TYPE;
        }

        public static void handleData(final PlayerVariablesSyncMessage message, final IPayloadContext context) {
            // Acts only on packets travelling to the client. Anything arriving at the server under
            // this type is ignored.
            if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null) {
                // The work runs on the main thread. The data is copied through an NBT round trip
                // into the client's existing attachment, so that object is updated in place rather
                // than replaced.
                context.enqueueWork(() -> context.player()
                        .getData(PLAYER_VARIABLES)
                        .deserializeNBT(context.player().registryAccess(),
                                message.data.serializeNBT(context.player().registryAccess())))
                        .exceptionally(e -> {
                            // If applying the data throws, the client drops its connection and
                            // shows the exception message as the reason.
                            context.connection().disconnect(Component.literal(e.getMessage()));
                            return null;
                        });
            }
        }
    }
}
