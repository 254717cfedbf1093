/*
 * Updates the per-player statistics in the PLAYER_VARIABLES attachment from game events: play time
 * on each tick, deaths, player and mob kills, per-mob-type kill counts, jumps and catches from
 * fishing. Each change is followed by markSyncDirty. On login, players with permission level 4
 * also receive a chat report listing the requirement files that RequirementGuard reports as
 * outdated, together with their dimensions. The report is sent only from the server side.
 */
package fox.mods.access_denied.event;

import fox.mods.access_denied.core.dimension.DimensionManager;
import fox.mods.access_denied.core.requirement.RequirementGuard;
import fox.mods.access_denied.network.attachment_types.ModAttachmentTypes;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class PlayerEvents {

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // One tick is 0.05 seconds
        ModAttachmentTypes.PlayerVariables vars = player.getData(ModAttachmentTypes.PLAYER_VARIABLES);
        // The value grows per processed tick rather than per wall-clock second, so 1200 ticks add
        // 60.0 even if the server runs slowly.
        vars.playTime += 0.05;
        vars.markSyncDirty();
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // The victim's own death count rises whatever killed it, including deaths with no entity
        // source.
        if (entity instanceof Player player) {
            ModAttachmentTypes.PlayerVariables vars = player.getData(ModAttachmentTypes.PLAYER_VARIABLES);
            vars.deaths++;
            vars.markSyncDirty();
        }
        Entity sourceEntity = event.getSource().getEntity();
        // Deaths with no attacking entity end here, after the victim's death count has been
        // updated.
        if (sourceEntity == null)
            return;
        // On the killer's side, a player victim raises playerKills and any other living victim
        // raises mobKills.
        if (sourceEntity instanceof  Player) {
            if (entity instanceof Player) {
                ModAttachmentTypes.PlayerVariables vars = sourceEntity.getData(ModAttachmentTypes.PLAYER_VARIABLES);
                vars.playerKills++;
                vars.markSyncDirty();
            } else {
                ModAttachmentTypes.PlayerVariables vars = sourceEntity.getData(ModAttachmentTypes.PLAYER_VARIABLES);
                vars.mobKills++;
                vars.markSyncDirty();
            }
        }
        // A non-player victim also raises the killer's per-type tally, keyed by the entity type's
        // registry id. A second zombie kill, for example, moves "minecraft:zombie" from 1 to 2.
        // This adds to the mobKills increment above rather than replacing it.
        if (!(entity instanceof Player)) {
            if (sourceEntity instanceof Player) {
                ModAttachmentTypes.PlayerVariables vars = sourceEntity.getData(ModAttachmentTypes.PLAYER_VARIABLES);
                ConcurrentHashMap<String, Integer> playerBounties = vars.mobBounties;
                EntityType<?> type = entity.getType();
                ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
                String mobKey = key.toString();
                int current = playerBounties.getOrDefault(mobKey, 0);
                playerBounties.put(mobKey, current + 1);
                vars.markSyncDirty();
            }
        }
    }

    @SubscribeEvent
    public static void onJump(LivingEvent.LivingJumpEvent event) {
        LivingEntity entity = event.getEntity();
        if(entity instanceof Player player) {
            ModAttachmentTypes.PlayerVariables vars = player.getData(ModAttachmentTypes.PLAYER_VARIABLES);
            vars.jumps++;
            vars.markSyncDirty();
        }
    }

    @SubscribeEvent
    public static void onFish(ItemFishedEvent event) {
        Player player = event.getEntity();
        ModAttachmentTypes.PlayerVariables vars = player.getData(ModAttachmentTypes.PLAYER_VARIABLES);
        vars.timesFished++;
        vars.markSyncDirty();
    }

    @SubscribeEvent
    public static void onJoin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        // The permission check runs first, so RequirementGuard is queried only for level 4
        // players.
        if (!player.hasPermissions(4))
            return;
        if (!RequirementGuard.areThereOutdatedRequirements())
            return;

        Map<DimensionManager, File> outdatedRequirements = RequirementGuard.getOutdatedRequirements();
        MutableComponent component = Component.empty();
        component.append(
                Component.literal("Incompatible Requirements Found!\n")
                        .withStyle(style -> style.withBold(true)
                                .applyFormats(ChatFormatting.RED)
                        )
        );
        component.append(
                Component.literal("The following Requirements were found to be outdated or incompatible:\n")
                        .withStyle(style -> style.withBold(false)
                                .applyFormats(ChatFormatting.GOLD)
                        )
        );
        // Each outdated entry adds one yellow line with the file name and its dimension, in the
        // map's iteration order.
        for (DimensionManager manager : outdatedRequirements.keySet()) {
            File file = outdatedRequirements.get(manager);
            component.append(
                    Component.literal("File " + file.getName() + " for dimension " + manager.getDimension() + "\n")
                            .withStyle(style -> style.withBold(false)
                                    .applyFormats(ChatFormatting.YELLOW)
                            )
            );
        }
        component.append(
                Component.literal("It is recommended to fix them using the Requirements Builder.")
                        .withStyle(style -> style.withBold(false)
                                .applyFormats(ChatFormatting.GOLD)
                        )
        );

        // The message is built on both sides, but only the server side sends it. Passing false
        // shows it in chat rather than in the action bar.
        if (player.level().isClientSide())
            return;

        player.displayClientMessage(component, false);
    }
}
