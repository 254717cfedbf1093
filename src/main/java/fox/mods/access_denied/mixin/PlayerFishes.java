package fox.mods.access_denied.mixin;

import fox.mods.access_denied.network.AccessDeniedVariables;
import fox.mods.access_denied.util.AccessDeniedData;
import fox.mods.access_denied.util.IEntityDataSaver;

import net.minecraft.class_1297;
import net.minecraft.class_1536;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1536.class)
public abstract class PlayerFishes {
    /**
     * TAIL sees the final return value, so only uses that report 1 are counted.
     */
    @Inject(method = "use", at = @At("TAIL"))
    private void onFishingUse(class_1799 usedItem, CallbackInfoReturnable<Integer> cir) {
        // Only count the use when 'use' returns 1.
        if (cir.getReturnValue() != 1) return;

        // The fishing player is the bobber's owner.
        class_1536 bobber = (class_1536) (Object) this;
        // The owner may be null or a non-player. The instanceof check skips both, so only
        // class_3222 owners gain a count.
        class_1297 owner = bobber.method_24921();

        if (owner instanceof class_3222 player) {
            // Casting the player to our custom data saver interface.
            IEntityDataSaver playerData = (IEntityDataSaver) player;

            // Increment the fishing count.
            AccessDeniedData.addValueToDoubleTypeVariable(
                playerData,
                AccessDeniedVariables.TIMES_FISHED.getVariableName(),
                1.0
            );
        }
    }
}
