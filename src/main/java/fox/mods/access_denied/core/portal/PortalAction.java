/*
 * Base for what happens at a portal, identified by an integer id and a display name, with
 * subclasses overriding trigger. Actions join PortalActions.REGISTRY through register, and the
 * static lookups search it, falling back to DO_NOTHING.
 */
package fox.mods.access_denied.core.portal;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public abstract class PortalAction {
    private final int id;
    private final Component displayName;

    public PortalAction(int id, Component displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /**
     * Keyed by id, so registering another action with the same id replaces the first.
     */
    public void register() {
        PortalActions.REGISTRY.put(id, this);
    }

    public int getId() {
        return id;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public void trigger(Player player) {
    }

    /**
     * Matches by Component equality. If two actions share a name, map order decides.
     */
    public static PortalAction fromDisplayName(Component displayName) {
        for (PortalAction portalAction : PortalActions.getAll()) {
            if (portalAction.getDisplayName().equals(displayName))
                return portalAction;
        }
        return PortalActions.DO_NOTHING;
    }

    public static PortalAction fromId(int id) {
        return PortalActions.REGISTRY.getOrDefault(id, PortalActions.DO_NOTHING);
    }
}
