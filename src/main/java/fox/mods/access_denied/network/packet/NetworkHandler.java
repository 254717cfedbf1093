/*
 * Registers the mod's network payloads and handles them. Client requests are run on the server
 * thread, where the server gathers advancements, dimensions, biomes, requirement status or
 * outdated requirement files, writes the result as a JSON string and sends it back to the asking
 * player in the paired reply payload. Each reply handler forwards to ClientNetworkHandler only on
 * the physical client. One request differs: it lets an operator write a requirement file, after
 * which every requirement is reloaded.
 */
package fox.mods.access_denied.network.packet;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fox.mods.access_denied.core.dimension.DimensionManager;
import fox.mods.access_denied.core.requirement.DimensionRequirementsLoader;
import fox.mods.access_denied.core.requirement.RequirementGuard;
import fox.mods.access_denied.core.requirement.builder.RequirementFactory;
import fox.mods.access_denied.network.packet.client.SendAdvancementNamePacket;
import fox.mods.access_denied.network.packet.client.SendAllAdvancementsPacket;
import fox.mods.access_denied.network.packet.client.SendAllBiomesPacket;
import fox.mods.access_denied.network.packet.client.SendAllDimensionStatusPacket;
import fox.mods.access_denied.network.packet.client.SendAllDimensionsPacket;
import fox.mods.access_denied.network.packet.client.SendAllOutdatedRequirementFilesPacket;
import fox.mods.access_denied.network.packet.client.SendFtbQuestNamePacket;
import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.requirement.ItemsKeyRequirement;
import fox.mods.access_denied.utils.RegistriesUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import java.io.File;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Subscribed on the mod event bus, so register runs when the platform fires
 * RegisterPayloadHandlersEvent during loading, before any of these payloads can be sent or
 * received.
 */
@EventBusSubscriber(modid = "access_denied", bus = EventBusSubscriber.Bus.MOD)
public final class NetworkHandler {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Every payload below is registered under the network version string "1", which the
        // platform compares between client and server for this mod's channel.
        final PayloadRegistrar registrar = event.registrar("1");

        // playToServer binds payloads the client sends, and playToClient binds the server's
        // replies. Each Get request is registered next to the Send payload its handler answers
        // with, so a client screen sends one and waits for the other.
        registrar.playToServer(CreateRequirementC2SPacket.TYPE, CreateRequirementC2SPacket.CODEC, NetworkHandler::createRequirementPacket);
        registrar.playToServer(GetAdvancementNamePacket.TYPE, GetAdvancementNamePacket.CODEC, NetworkHandler::getAdvancementNamePacket);
        registrar.playToClient(SendAdvancementNamePacket.TYPE, SendAdvancementNamePacket.CODEC, NetworkHandler::sendAdvancementNamePacket);
        registrar.playToServer(GetFtbQuestNamePacket.TYPE, GetFtbQuestNamePacket.CODEC, NetworkHandler::getFtbQuestNamePacket);
        registrar.playToClient(SendFtbQuestNamePacket.TYPE, SendFtbQuestNamePacket.CODEC, NetworkHandler::sendFtbQuestNamePacket);
        registrar.playToServer(GetAllAdvancementsPacket.TYPE, GetAllAdvancementsPacket.CODEC, NetworkHandler::getAllAdvancementsPacket);
        registrar.playToClient(SendAllAdvancementsPacket.TYPE, SendAllAdvancementsPacket.CODEC, NetworkHandler::sendAllAdvancementsPacket);
        registrar.playToServer(GetAllDimensionsPacket.TYPE, GetAllDimensionsPacket.CODEC, NetworkHandler::getAllDimensionsPacket);
        registrar.playToClient(SendAllDimensionsPacket.TYPE, SendAllDimensionsPacket.CODEC, NetworkHandler::sendAllDimensionsPacket);
        registrar.playToServer(GetAllDimensionStatusPacket.TYPE, GetAllDimensionStatusPacket.CODEC, NetworkHandler::getAllDimensionStatusPacket);
        registrar.playToClient(SendAllDimensionStatusPacket.TYPE, SendAllDimensionStatusPacket.CODEC, NetworkHandler::sendAllDimensionStatusPacket);
        registrar.playToServer(GetAllBiomesPacket.TYPE, GetAllBiomesPacket.CODEC, NetworkHandler::getAllBiomesPacket);
        registrar.playToClient(SendAllBiomesPacket.TYPE, SendAllBiomesPacket.CODEC, NetworkHandler::sendAllBiomesPacket);
        registrar.playToServer(GetAllOutdatedRequirementFilesPacket.TYPE, GetAllOutdatedRequirementFilesPacket.CODEC, NetworkHandler::getAllOutdatedRequirementFilesPacket);
        registrar.playToClient(SendAllOutdatedRequirementFilesPacket.TYPE, SendAllOutdatedRequirementFilesPacket.CODEC, NetworkHandler::sendAllOutdatedRequirementFilesPacket);
    }

    // C2S Creates requirement file (OP only)
    private static void createRequirementPacket(CreateRequirementC2SPacket packet, IPayloadContext ctx) {
        // Payload handlers are called off the main game thread, so the work is queued onto it
        // before touching the player, the requirement files or the loaded requirements.
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                // Only permission level 4 may create requirements. Any other sender is dropped
                // without a reply, so the client gets no sign of the refusal.
                if (!player.hasPermissions(4)) {
                    return;
                }
                // The target dimension comes from the payload's own "dimension" field. A payload
                // that is not a JSON object, or has no such field, throws here inside the queued
                // task, so nothing is written.
                String dim = JsonParser.parseString(packet.json()).getAsJsonObject().get("dimension").getAsString();

                // The file is written first and then every requirement is reloaded. Swapping the
                // order would reload the old files and leave the new requirement out of memory
                // until a later reload.
                RequirementFactory.write(dim, packet.json());
                DimensionRequirementsLoader.loadRequirements();
            }
        });
    }

    // C2S to find advancement name
    // Client asks
    private static void getAdvancementNamePacket(GetAdvancementNamePacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                // Server answers
                String name = RegistriesUtils.getAdvancementDisplayName(player.getServer(), packet.advancementId());
                // The reply repeats the advancement id beside the resolved name, so the client can
                // tell which of its pending lookups this answer belongs to.
                PacketDistributor.sendToPlayer(player, new SendAdvancementNamePacket(packet.advancementId(), name));
            }
        });

    }

    private static void sendAdvancementNamePacket(SendAdvancementNamePacket packet, IPayloadContext ctx) {
        // The reply handler is registered on both sides, but client-only handling is reached only
        // when running on the physical client, so a dedicated server never loads
        // ClientNetworkHandler through this path.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientNetworkHandler.sendAdvancementNamePacket(packet, ctx);
        }

    }

    // C2S to find quest name
    // Client asks
    private static void getFtbQuestNamePacket(GetFtbQuestNamePacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                // Server answers
                String name = Services.QUESTS.getQuestTitle(packet.questId()).getString();
                PacketDistributor.sendToPlayer(player, new SendFtbQuestNamePacket(packet.questId(), name));
            }
        });

    }

    private static void sendFtbQuestNamePacket(SendFtbQuestNamePacket packet, IPayloadContext ctx) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientNetworkHandler.sendFtbQuestNamePacket(packet, ctx);
        }

    }

    // C2S to send all advancements
    // Client asks
    private static void getAllAdvancementsPacket(GetAllAdvancementsPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                // Without a server there is no advancement manager. The request is then dropped
                // and the client receives no reply.
                if (player.getServer() == null) {
                    return;
                }
                ServerAdvancementManager manager = player.getServer().getAdvancements();
                JsonArray array = new JsonArray();

                // Store advancements
                for (AdvancementHolder holder : manager.getAllAdvancements()) {
                    Advancement advancement = holder.value();
                    // Only advancements with display info are listed. Ones without a display are
                    // skipped, so the array can be shorter than the manager's total.
                    advancement.display().ifPresent(display -> {
                        JsonObject obj = new JsonObject();

                        obj.addProperty("id", holder.id().toString());
                        obj.addProperty("title", display.getTitle().getString());

                        // The icon is sent as the registry id of the display icon's item, not the
                        // item stack. A stack of three torches, for example, is reduced to the
                        // torch's item id.
                        ResourceLocation iconId = BuiltInRegistries.ITEM.getKey(display.getIcon().getItem());
                        obj.addProperty("icon", iconId.toString());

                        array.add(obj);
                    });
                }


                // Server answers
                PacketDistributor.sendToPlayer(player, new SendAllAdvancementsPacket(array.toString()));
            }
        });

    }

    private static void sendAllAdvancementsPacket(SendAllAdvancementsPacket packet, IPayloadContext ctx) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientNetworkHandler.sendAllAdvancementsPacket(packet, ctx);
        }

    }

    // C2S to send all dimensions
    // Client asks
    private static void getAllDimensionsPacket(GetAllDimensionsPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                if (player.getServer() == null) {
                    return;
                }
                // Dimension types are read through the player's level, so the list reflects what
                // that level's registries hold.
                List<Holder.Reference<DimensionType>> dimensions = RegistriesUtils.getAllDimensions(player.level());
                JsonArray array = new JsonArray();

                // Store dimensions
                for (Holder.Reference<DimensionType> holder : dimensions) {
                    ResourceLocation holderLocation = holder.key().location();
                    // Dimensions that RegistriesUtils does not count as playable are left out of
                    // the list entirely.
                    if (!RegistriesUtils.isPlayableDimension(holderLocation)) {
                        continue;
                    }
                    String id = holderLocation.toString();
                    // The title is derived from the id string alone, not from the holder, so any
                    // two entries with the same id get the same title.
                    String name = RegistriesUtils.getDimensionDisplayNameFromRegistryName(id);
                    JsonObject obj = new JsonObject();

                    obj.addProperty("id", id);
                    obj.addProperty("title", name);

                    array.add(obj);
                }


                // Server answers
                PacketDistributor.sendToPlayer(player, new SendAllDimensionsPacket(array.toString()));
            }
        });

    }

    private static void sendAllDimensionsPacket(SendAllDimensionsPacket packet, IPayloadContext ctx) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientNetworkHandler.sendAllDimensionsPacket(packet, ctx);
        }

    }

    // C2S to send all dimension statuses
    // Client asks
    private static void getAllDimensionStatusPacket(GetAllDimensionStatusPacket packet,
                                                    IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                // The reply is a single object keyed by the dimension key used in the loaded
                // requirements map, not an array.
                JsonObject root = new JsonObject();

                for (Map.Entry<String, DimensionManager> entry : DimensionRequirementsLoader.getRequirements().entrySet()) {
                    DimensionManager manager = entry.getValue();

                    JsonObject dimensionObject = new JsonObject();
                    // Each dimension entry reports whether it is disabled and, under
                    // "requirements", one object per requirement with its type, whether this
                    // player satisfies it, and a message.
                    dimensionObject.addProperty("disabled", manager.isDisabled());

                    JsonArray requirementArray = new JsonArray();
                    for (Requirement requirement : manager.getRequirements()) {
                        // Satisfaction is checked once and reused for both the flag and the
                        // message, so the two always agree. Item keys are only looked for, not taken.
                        boolean satisfied = requirement instanceof ItemsKeyRequirement items ? items.isHeld(player) : requirement.isSatisfied(player);

                        JsonObject requirementObject = new JsonObject();
                        requirementObject.addProperty("type", safeRequirementType(requirement));
                        requirementObject.addProperty("satisfied", satisfied);
                        // The message is empty when the requirement is satisfied and otherwise
                        // holds the missing-requirement text for this player. For example, an
                        // unmet entry gives {"type":...,"satisfied":false,"message":"..."} and a
                        // met one gives "message":"".
                        requirementObject.addProperty("message", satisfied ? "" : requirement.getMissingMessage(player).getString());

                        requirementArray.add(requirementObject);
                    }

                    dimensionObject.add("requirements", requirementArray);
                    // Entries are added in the map's iteration order, so the key order in the JSON
                    // follows DimensionRequirementsLoader's map.
                    root.add(entry.getKey(), dimensionObject);
                }

                PacketDistributor.sendToPlayer(player, new SendAllDimensionStatusPacket(root.toString()));
            }
        });
    }

    /**
     * Resolves the type label sent to the client. If Requirement.getType throws
     * IllegalStateException for the class, the class's simple name is used instead, so one
     * requirement without a registered type does not abort the whole status reply.
     */
    private static String safeRequirementType(Requirement requirement) {
        try {
            return Requirement.getType(requirement.getClass());
        } catch (IllegalStateException ignored) {
            return requirement.getClass().getSimpleName();
        }
    }

    /**
     * Forwards the status reply to client handling, but only on the physical client, as with the
     * other reply handlers.
     */
    private static void sendAllDimensionStatusPacket(SendAllDimensionStatusPacket packet,
                                                     IPayloadContext ctx) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientNetworkHandler.sendAllDimensionStatusPacket(packet, ctx);
        }
    }

    // C2S to send all biomes
    // Client asks
    private static void getAllBiomesPacket(GetAllBiomesPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                if (player.getServer() == null) {
                    return;
                }
                // Biomes are read from the player's level registries, and unlike the dimension
                // list nothing is filtered out.
                List<Holder.Reference<Biome>> biomes = RegistriesUtils.getAllBiomes(player.level());
                JsonArray array = new JsonArray();

                // Store biomes
                for (Holder.Reference<Biome> holder : biomes) {
                    ResourceLocation holderLocation = holder.key().location();
                    String id = holderLocation.toString();
                    // The biome title is looked up from the id together with the player's level,
                    // so the name is resolved against that level.
                    String name = RegistriesUtils.getBiomeDisplayNameFromRegistryName(id, player.level());
                    JsonObject obj = new JsonObject();

                    obj.addProperty("id", id);
                    obj.addProperty("title", name);

                    array.add(obj);
                }


                // Server answers
                PacketDistributor.sendToPlayer(player, new SendAllBiomesPacket(array.toString()));
            }
        });

    }

    private static void sendAllBiomesPacket(SendAllBiomesPacket packet, IPayloadContext ctx) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientNetworkHandler.sendAllBiomesPacket(packet, ctx);
        }

    }

    // C2S to send all outdated requirement files names
    // Client asks
    private static void getAllOutdatedRequirementFilesPacket(GetAllOutdatedRequirementFilesPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                if (player.getServer() == null) {
                    return;
                }

                // RequirementGuard supplies the outdated files keyed by the dimension manager that
                // owns each one. The request only reads this map and changes nothing.
                Map<DimensionManager, File> outdatedRequirements = RequirementGuard.getOutdatedRequirements();

                JsonArray array = new JsonArray();

                // Store files
                for(DimensionManager manager: outdatedRequirements.keySet()) {
                    // Each file is looked up by its manager key. Only the file's bare name is
                    // sent, never its path, alongside the dimension string from its manager.
                    File file = outdatedRequirements.get(manager);
                    String dimension = manager.getDimension();

                    JsonObject obj = new JsonObject();

                    obj.addProperty("name", file.getName());
                    obj.addProperty("dimension", dimension);

                    array.add(obj);
                }

                // Server answers
                PacketDistributor.sendToPlayer(player, new SendAllOutdatedRequirementFilesPacket(array.toString()));
            }
        });
    }

    private static void sendAllOutdatedRequirementFilesPacket(SendAllOutdatedRequirementFilesPacket packet, IPayloadContext ctx) {
        // Runs client handling of the outdated-files reply only on the physical client.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientNetworkHandler.sendAllOutdatedRequirementFilesPacket(packet, ctx);
        }

    }
}
