package fox.mods.access_denied.mixin;

import fox.mods.access_denied.network.AccessDeniedVariables;
import fox.mods.access_denied.util.AccessDeniedData;
import fox.mods.access_denied.util.IEntityDataSaver;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_5454;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3222.class)
public abstract class PlayerRespawns {

    /**
     * Adds one death on every entry for a player that died, not for one that is alive (leaving the
     * End). Nothing is cancelled, so the returned target stays as computed.
     */
    @Inject(method = "getRespawnTarget", at = @At("HEAD"), cancellable = true)
    private void onRespawn(boolean alive, class_5454.class_9823 postDimensionTransition, CallbackInfoReturnable<class_5454> cir) {
        if (alive) return;
        class_1657 player = (class_1657) (Object) this; //get the player entity who is respawning
        AccessDeniedData.addValueToDoubleTypeVariable( //increase the deaths by 1
                (IEntityDataSaver) player,
                AccessDeniedVariables.DEATHS.getVariableName(),
                1
        );
    }
}
