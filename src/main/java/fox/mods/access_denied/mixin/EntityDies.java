/*
 * Tallies kills for the player who caused a death. At the start of the death handler it takes the
 * damage source's attacking entity. If that entity is a player, it adds one to that player's
 * playerKills when the victim is also a player, or to mobKills otherwise.
 */
package fox.mods.access_denied.mixin;

import fox.mods.access_denied.network.AccessDeniedVariables;
import fox.mods.access_denied.util.AccessDeniedData;
import fox.mods.access_denied.util.IEntityDataSaver;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class EntityDies {

    /**
     * Marked cancellable but never cancels, so the death always goes ahead after the counting.
     */
    @Inject(method = "onDeath", at = @At("HEAD"), cancellable = true)
    private void onDeath(class_1282 damageSource, CallbackInfo ci) {
        class_1297 entity = (class_1297) (Object) this; //get entity thats been killed
        class_1297 sourceEntity = damageSource.method_5529(); //get entity that killed it

        // Deaths with no source entity credit nobody.
        if (sourceEntity == null){
            return;
        }


        // Check if a player killed the entity
        if (sourceEntity instanceof class_1657 playerEntity) {
            // Any victim that is not a player counts as a mob kill.
            if (entity instanceof class_1657) {
                AccessDeniedData.addValueToDoubleTypeVariable(
                        (IEntityDataSaver) playerEntity, // Cast to IEntityDataSaver
                        AccessDeniedVariables.PLAYER_KILLS.getVariableName(),
                        1
                );
            } else {
                AccessDeniedData.addValueToDoubleTypeVariable(
                        (IEntityDataSaver) playerEntity, // Cast to IEntityDataSaver
                        AccessDeniedVariables.MOB_KILLS.getVariableName(),
                        1
                );
            }
        }
    }
}
