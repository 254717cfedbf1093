/*
 * Runs at the end of each server tick to add 0.05 to every online player's attached playTime and
 * to time out a pending reset confirmation kept in the GetValues statics. While pendingConfirm is
 * true, exhaustPending climbs once per tick. When it reaches 1200, both fields are cleared and the
 * reset's sender is told the command was ignored.
 */
package fox.mods.access_denied.event;

import fox.mods.access_denied.Constants;
import fox.mods.access_denied.utils.GetValues;
import fox.mods.access_denied.variables.ModVariables;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class ServerTick {
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            List<class_3222> players = server.method_3760().method_14571();
            for (class_3222 player : players) {
                ModVariables playerVariables = player.getAttachedOrCreate(ModVariables.PLAYER_VARIABLES);
                playerVariables.playTime += 0.05;
            }

            if (GetValues.exhaustPending == 1200) {
                GetValues.exhaustPending = 0;
                GetValues.pendingConfirm = false;
                // A sender recorded as console gets a log line instead of a message, while a
                // player sender is messaged only when the name lookup returns non-null, so an
                // offline sender hears nothing.
                if (GetValues.lastResetCommandSender.equals("console")) {
                    Constants.LOG.info("Reset command ignored");
                } else if (server.method_3760().method_14566(GetValues.lastResetCommandSender) != null) {
                    server.method_3760().method_14566(GetValues.lastResetCommandSender)
                            .method_43496(class_2561.method_43470("Reset command ignored"));
                }

            } else if (GetValues.pendingConfirm) {
                GetValues.exhaustPending++;
            }
        });
    }
}
