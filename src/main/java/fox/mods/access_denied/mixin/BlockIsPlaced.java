/*
 * Counts a placed block for the player after each placement attempt returns. It skips the client
 * side and results that fail the return-value check. It then reads the block state at the position
 * next to the clicked one, and adds one to the player's blocksPlaced counter unless that state
 * reports empty.
 */
package fox.mods.access_denied.mixin;

import fox.mods.access_denied.network.AccessDeniedVariables;
import fox.mods.access_denied.util.AccessDeniedData;
import fox.mods.access_denied.util.IEntityDataSaver;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public abstract class BlockIsPlaced {

    @Inject(method = "useOnBlock", at = @At("RETURN"))
    private void onBlockPlace(class_1838 context, CallbackInfoReturnable<class_1269> cir) {
        // Only count accepted placements on the server, which answers CONSUME rather than SUCCESS
        if (context.method_8045().field_9236 || !cir.getReturnValue().method_23665()) {
            return;
        }

        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        class_2680 placedBlockState = context.method_8045().method_8320(pos);
        // An accepted result is not enough on its own: if the spot is empty, no block was left
        // there, so nothing is counted.
        if (placedBlockState.method_26215()) {
            return;
        }
        IEntityDataSaver player = (IEntityDataSaver) context.method_8036();
        AccessDeniedData.addValueToDoubleTypeVariable(
                player,
                AccessDeniedVariables.BLOCKS_PLACED.getVariableName(),
                1
        );
    }
}
