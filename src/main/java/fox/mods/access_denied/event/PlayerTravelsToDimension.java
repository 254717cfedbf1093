package fox.mods.access_denied.event;

import fox.mods.access_denied.AccessDenied;
import fox.mods.access_denied.config.AccessDeniedConfiguration;
import fox.mods.access_denied.requirements.DimensionRequirement;
import fox.mods.access_denied.requirements.DimensionRequirementChecker;
import fox.mods.access_denied.requirements.DimensionRequirementsLoader;
import fox.mods.foxs_core.FoxsCore;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

@EventBusSubscriber
public class PlayerTravelsToDimension {
        @SubscribeEvent
        private static void playerTravelsToDimension(EntityTravelToDimensionEvent event) {
                Entity entity = event.getEntity();
                // Only server players are checked. Any other entity travels without any check.
                if (entity instanceof ServerPlayer player) {
                    // Load the dimension requirements
                        DimensionRequirementsLoader.loadRequirements();
                        ResourceKey<Level> targetDimensionKey = event.getDimension();
                        if (targetDimensionKey == null) {
                                AccessDenied.LOGGER.warn("Could not determine target dimension for player {}",
                                        player.getName().getString());
                                return;
                        }
                        // The key has the form "namespace:path", matching the entries in the
                        // config disable list and the keys of the requirement map.
                        String dimensionKey = targetDimensionKey.location().toString();

                        // Global disable list from config
                        if (AccessDeniedConfiguration.disabledDimensions.contains(dimensionKey)) {
                                FoxsCore.cancelEvent(event);
                                if (AccessDeniedConfiguration.pushBackPlayer) {
                                        teleportPlayerOutsidePortal(player);
                                }
                                DimensionRequirementChecker.showAccessDeniedMessage(player);
                                return;
                        }

                        DimensionRequirement requirement =
                                        DimensionRequirementsLoader.getRequirements().get(dimensionKey);
                        // A dimension with no requirement entry is entered freely.
                        if (requirement == null) {
                                return;
                        }

                        // Cancel the travel event if requirements are not met
                        if (!DimensionRequirementChecker.passedRequirements(player, dimensionKey)) {
                                // The event is cancelled before the push-back, so the player stays
                                // in the current level and is moved within it.
                                FoxsCore.cancelEvent(event);
                                if (AccessDeniedConfiguration.pushBackPlayer) {
                                        teleportPlayerOutsidePortal(player);
                                }
                                DimensionRequirementChecker.ShowMissingRequirementsMessage(player, requirement,
                                                dimensionKey);
                                AccessDenied.LOGGER.info(
                                                "Player {} denied entry to dimension {} due to unmet requirements.",
                                                player.getName().getString(), dimensionKey);
                        }
                }
        }

        private static void teleportPlayerOutsidePortal(Player player) {
                // The player moves 3 blocks opposite the look vector, including its vertical part.
                // For example, looking straight down gives (0, -1, 0), so the player is moved 3
                // blocks up.
                Vec3 lookVec = player.getLookAngle();
                Vec3 teleportVec = player.position().subtract(lookVec.scale(3)); // Move back by
                                                                                 // 3 blocks

                // Get a position just outside the portal
                BlockPos teleportPos = BlockPos.containing(teleportVec);
                Level level = player.level();
                BlockState blockState = level.getBlockState(teleportPos);

                // If the position is not safe (e.g., inside a solid block), adjust it to the
                // nearest safe location
                if (blockState.isAir()) {
                        // Only the block at the target position is tested for air, not the one
                        // above it.
                        player.teleportTo(teleportVec.x, teleportVec.y, teleportVec.z);
                } else {
                        // Search the neighbouring blocks for an air block
                        for (int x = -1; x <= 1; x++) {
                                for (int y = -1; y <= 1; y++) {
                                        for (int z = -1; z <= 1; z++) {
                                                BlockPos checkPos = teleportPos.offset(x, y, z);
                                                BlockState checkState = level.getBlockState(checkPos);
                                                if (checkState.isAir()) {
                                                        player.teleportTo(checkPos.getX(),
                                                                        checkPos.getY(),
                                                                        checkPos.getZ());
                                                        return;
                                                }
                                        }
                                }
                        }
                }

        }

}
