// Stand-in for the maker's other mod (Fox's Core): the one helper the older handlers call.
package fox.mods.foxs_core;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class FoxsCore {
    public static void cancelEvent(Event event) {
        if (event instanceof ICancellableEvent cancellable) cancellable.setCanceled(true);
    }
}
