/*
 * Base for actions run on a player at a portal; each instance registers itself under its integer
 * id when constructed, so stored ids can be turned back into actions.
 */
package fox.mods.access_denied.requirements.action;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

/**
 * Base class
 */
public abstract class PortalAction {
    private static final Map<Integer, PortalAction> REGISTRY = new HashMap<>();

    private final int id;

    public PortalAction(int id) {
        this.id = id;
        // A later instance with the same id replaces the earlier one in the registry.
        REGISTRY.put(id, this);
    }

    public int getId() {
        return id;
    }

    public static PortalAction fromId(int id) {
        // Unknown ids, and ids whose action was never constructed, resolve to
        // PortalActions.DO_NOTHING.
        return REGISTRY.getOrDefault(id, PortalActions.DO_NOTHING);
    }

    /**
     * The default does nothing; subclasses override it.
     */
    public void trigger(Player player) {
    }
}
