// Stand-in for the companion API's AccessDeniedAddonEvent (the maker's separate mod): posted on the game bus so that
// other mods hand in their add-ons.
package fox.mods.access_denied_api.api.event;

import java.util.ArrayList;
import java.util.List;

import fox.mods.access_denied_api.api.AccessDeniedAddon;

import net.neoforged.bus.api.Event;

public class AccessDeniedAddonEvent extends Event {
    private final List<AccessDeniedAddon> addons = new ArrayList<>();

    public void register(AccessDeniedAddon addon) {
        addons.add(addon);
    }

    public List<AccessDeniedAddon> getAddons() { return addons; }
}
