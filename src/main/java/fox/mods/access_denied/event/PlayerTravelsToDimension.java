/*
 * Gatekeeps dimension travel for server-side players. On each travel event it loads the
 * requirement table, then checks the config's disabled list first and the per-dimension
 * requirements second. Either denial cancels the event, pushes the player out of the portal when
 * pushBackPlayer is set, and sends the player a message. Dimensions with no requirement entry and
 * not on the disabled list are let through untouched.
 */
package fox.mods.access_denied.event;

import fox.mods.access_denied.AccessDenied;
import fox.mods.access_denied.config.AccessDeniedConfiguration;
import fox.mods.access_denied.core.dimension.DimensionManager;
import fox.mods.access_denied.core.requirement.DimensionRequirementChecker;
import fox.mods.access_denied.core.requirement.DimensionRequirementsLoader;
import fox.mods.access_denied.util.PortalUtils;
import fox.mods.foxs_core.FoxsCore;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

public class PlayerTravelsToDimension {
        @SubscribeEvent
        private static void playerTravelsToDimension(EntityTravelToDimensionEvent event) {
                Entity entity = event.getEntity();
                // Only ServerPlayer is handled, so mobs, items and client-side players travel
                // without checks.
                if (entity instanceof ServerPlayer player) {
                    // Load the dimension requirements
                        DimensionRequirementsLoader.loadRequirements();
                        ResourceKey<Level> targetDimensionKey = event.getDimension();
                        if (targetDimensionKey == null) {
                                AccessDenied.LOGGER.warn("Could not determine target dimension for player {}",
                                        player.getName().getString());
                                return;
                        }
                        // Travelling to the Nether, for example, gives "minecraft:the_nether", the
                        // same form that disabledDimensions holds and the requirement map is
                        // looked up by.
                        String dimensionKey = targetDimensionKey.location().toString();

                        // Global disable list from config
                        if (AccessDeniedConfiguration.disabledDimensions.contains(dimensionKey)) {
                                // The disabled list wins over requirements: such a dimension is
                                // refused even if the player would pass them, and showDenialMsg is
                                // sent instead of the requirement list.
                                FoxsCore.cancelEvent(event);
                                if (AccessDeniedConfiguration.pushBackPlayer) {
                                        teleportPlayerOutsidePortal(player);
                                }
                                DimensionRequirementChecker.showDenialMsg(player);
                                return;
                        }

                        DimensionManager requirement =
                                        DimensionRequirementsLoader.getRequirements().get(dimensionKey);
                        // No entry means no restriction for this dimension.
                        if (requirement == null) {
                                return;
                        }

                        // Cancel the travel event if requirements are not met
                        if (!DimensionRequirementChecker.passedRequirements(player, dimensionKey)) {
                                FoxsCore.cancelEvent(event);
                                if (AccessDeniedConfiguration.pushBackPlayer) {
                                        teleportPlayerOutsidePortal(player);
                                }
                                DimensionRequirementChecker.showRequirementMessage(player, requirement,
                                                dimensionKey);
                                // Only requirement failures are logged; refusals through the
                                // disabled list return above without a log line.
                                AccessDenied.LOGGER.info(
                                                "Player {} denied entry to dimension {} due to unmet requirements.",
                                                player.getName().getString(), dimensionKey);
                        }
                }
        }

        private static void teleportPlayerOutsidePortal(Player player) {
                PortalUtils.pushBack(player);
        }

}
