/*
 * Holds the id-to-action registry and the four built-in actions, with ids 0 to 3.
 */
package fox.mods.access_denied.core.portal;

import fox.mods.access_denied.core.portal.actions.BreakAndPushBackPortalAction;
import fox.mods.access_denied.core.portal.actions.BreakPortalAction;
import fox.mods.access_denied.core.portal.actions.DoNothingPortalAction;
import fox.mods.access_denied.core.portal.actions.PushBackPortalAction;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PortalActions {
    /**
     * Filled only by PortalAction.register. Constructing the constants below does not add them.
     */
    protected static Map<Integer, PortalAction> REGISTRY = new HashMap<>();

    public static Collection<PortalAction> getAll() {
        // Returns a live view of the map's values, so later registrations show through it.
        return REGISTRY.values();
    }

    /**
     * Returns 0 for an empty registry. Negative ids never raise the result.
     */
    public static int getHighestId() {
        int id = 0;
        for (PortalAction portalAction : getAll()) {
            if (portalAction.getId() > id) {
                id = portalAction.getId();
            }
        }
        return id;
    }

    public static final PortalAction DO_NOTHING = new DoNothingPortalAction();
    public static final PortalAction BREAK = new BreakPortalAction();
    public static final PortalAction PUSHBACK = new PushBackPortalAction();
    public static final PortalAction BREAK_AND_PUSHBACK = new BreakAndPushBackPortalAction();
}
