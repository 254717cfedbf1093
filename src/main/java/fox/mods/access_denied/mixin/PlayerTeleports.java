/*
 * Hooks the start of ServerPlayer.changeDimension to gate travel by destination. A pending
 * approval from PortalCrossingTracker lets the call proceed untouched; otherwise the destination's
 * DimensionManager and requirement check decide, and a denial cancels the teleport, messages the
 * player and runs the configured portal action.
 */
package fox.mods.access_denied.mixin;

import fox.mods.access_denied.Constants;
import fox.mods.access_denied.core.dimension.DimensionManager;
import fox.mods.access_denied.core.portal.PortalAction;
import fox.mods.access_denied.core.portal.PortalCrossingTracker;
import fox.mods.access_denied.core.requirement.DimensionRequirementChecker;
import fox.mods.access_denied.core.requirement.DimensionRequirementsLoader;
import fox.mods.access_denied.util.PortalUtils;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerPlayer.class)
public abstract class PlayerTeleports {

  @Inject(method = "changeDimension", at = @At("HEAD"), cancellable = true)
  private void interceptDimensionChange(DimensionTransition transition, CallbackInfoReturnable<Entity> cir) {
    ServerPlayer serverPlayer = (ServerPlayer) (Object) this;

    ResourceKey<Level> key = transition.newLevel().dimension();
    ResourceLocation destinationLocation = key.location();
    // Requirement lookups use the namespaced form, e.g. minecraft:the_nether.
    String destination = destinationLocation.toString();

    if (PortalCrossingTracker.consumeApproval(serverPlayer, destination)) {
      // Travel to this destination was already approved; do not interfere.
      return;
    }

    // Null when the destination has no entry; such a destination is never treated as disabled.
    DimensionManager manager = DimensionRequirementsLoader.getRequirements().get(destination);
    boolean disabled = manager != null && manager.isDisabled();
    // Evaluated even when disabled is true, since this boolean is computed before the two are
    // combined.
    boolean failedRequirements = !DimensionRequirementChecker.passedRequirements(serverPlayer, destination);
    boolean shouldNotify = PortalUtils.shouldLog(serverPlayer, destination);
    boolean shouldDenyAccess = disabled || failedRequirements;

    // Disabled takes precedence in the log line, so a disabled dimension with unmet requirements
    // logs only as disabled.
    if (shouldNotify) {
      if (disabled) {
        Constants.LOG.info("Player {} denied entry to disabled dimension {}", serverPlayer.getName().getString(), destination);
      }
      else if (shouldDenyAccess) {
        Constants.LOG.info("Player {} denied entry to dimension {} due to unmet requirements.", serverPlayer.getName().getString(), destination);
      }
    }

    if (shouldDenyAccess) {
      // Setting a return value on this cancellable callback skips vanilla changeDimension, and
      // returning the player itself leaves them in the current dimension.
      cir.setReturnValue(serverPlayer);
      deny(serverPlayer, manager, destinationLocation, disabled, shouldNotify);
    }
  }

  @Unique
  private void deny(ServerPlayer serverPlayer, DimensionManager manager, ResourceLocation destinationLocation, boolean disabled, boolean shouldNotify) {
    String destination = destinationLocation.toString();

    // The denial message is sent on every denial; the detailed requirement message only when the
    // dimension is not disabled and shouldLog allowed it.
    DimensionRequirementChecker.showDenialMsg(serverPlayer);

    if (!disabled && shouldNotify) {
      DimensionRequirementChecker.showRequirementMessage(serverPlayer, manager, destination);
    }

    // The file's portal action: nothing, break the portal, push back, or both.
    PortalAction.fromId(manager.getPortalAction()).trigger(serverPlayer);
  }

}
