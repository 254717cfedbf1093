package fox.mods.access_denied.util;

import fox.mods.access_denied.network.AccessDeniedVariables;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.class_3222;

public class PlayerCopyHandler implements ServerPlayerEvents.CopyFrom {

    @Override
    public void copyFromPlayer(class_3222 oldPlayer, class_3222 newPlayer, boolean alive) {// called when the player entity is copied into a new one
        // Copies whatever alive is, so the counters move to the new player entity on every copy.
        for (AccessDeniedVariables variable : AccessDeniedVariables.values()) {//copy each variable from the old player to the new player for access denied
            if (variable.getVariableType().equals("double")) {
                ((IEntityDataSaver) newPlayer).getPersistentData().method_10549(
                        variable.getVariableName(),
                        ((IEntityDataSaver) oldPlayer).getPersistentData().method_10574(variable.getVariableName())
                );
            }
        }
    }
}
