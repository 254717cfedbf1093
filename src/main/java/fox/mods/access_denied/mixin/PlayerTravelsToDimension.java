/*
 * Gates every teleport of a server player by the target dimension. At the start of the teleport it
 * reloads the config and the requirement table, then builds the target's id string. It cancels the
 * teleport when that id is listed as disabled, or when a requirement exists for it that the player
 * fails. Either denial can push the player back out of the portal and shows a message. Teleports
 * to dimensions that are in neither list go ahead untouched.
 */
package fox.mods.access_denied.mixin;

import fox.mods.access_denied.AccessDenied;
import fox.mods.access_denied.config.AccessDeniedConfiguration;
import fox.mods.access_denied.requirements.DimensionRequirement;
import fox.mods.access_denied.requirements.DimensionRequirementChecker;
import fox.mods.access_denied.requirements.DimensionRequirementsLoader;
import fox.mods.access_denied.util.TeleportUtils;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_5454;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3222.class)
public abstract class PlayerTravelsToDimension {

    @Inject(method = "teleportTo(Lnet/minecraft/world/TeleportTarget;)Lnet/minecraft/entity/Entity;", at = @At("HEAD"), cancellable = true)
    private void onMoveToWorld(class_5454 teleportTarget, CallbackInfoReturnable<class_1297> cir) {
        // Both loads run on every teleport, so edits to either file apply from the next attempt.
        AccessDeniedConfiguration.load();
        class_3222 player = (class_3222) (Object) this;
        class_1937 targetWorld = teleportTarget.comp_2820();
        DimensionRequirementsLoader.loadRequirements();

        // Get the RegistryKey for the target world
        class_5321<class_1937> targetKey = targetWorld.method_27983();
        String dimensionKey = targetKey.method_29177().toString();

        List<String> disabledDimensions = AccessDeniedConfiguration.get().disabledDimensions;
        // The disabled list wins over requirements: a listed dimension is refused even if its
        // requirements are met, and the player gets the plain refusal message.
        if (disabledDimensions.contains(dimensionKey)) {
            cir.cancel();

            // Push the player back out of the portal
            if (AccessDeniedConfiguration.get().pushBackPlayer){
                TeleportUtils.teleportPlayerOutsidePortal(player);
            }

            DimensionRequirementChecker.showAccessDeniedMessage(player);

            return;
        }
        Map<String, DimensionRequirement> requirements = DimensionRequirementsLoader.getRequirements();
        DimensionRequirement requirement = requirements.get(dimensionKey);
        // If no requirements are defined for the dimension, allow travel
        if (requirement == null) {
            return;
        }

        // Check if the player meets the requirements
        if (!DimensionRequirementChecker.passedRequirements(player, dimensionKey)) {
            cir.cancel();

            // Push the player back out of the portal
            if (AccessDeniedConfiguration.get().pushBackPlayer){
                TeleportUtils.teleportPlayerOutsidePortal(player);
            }
            DimensionRequirementChecker.ShowRequirementsMessage(player, requirement);
            // Only denials for unmet requirements are logged.
            AccessDenied.LOGGER.info("Player {} denied entry to dimension {} due to unmet requirements.", player.method_5477().getString(), dimensionKey);
        }
    }


}
