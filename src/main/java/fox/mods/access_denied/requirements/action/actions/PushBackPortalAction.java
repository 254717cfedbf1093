/*
 * Portal action registered under id 2 that only pushes the player back through PortalUtils;
 * constructing it adds it to the PortalAction registry.
 */
package fox.mods.access_denied.requirements.action.actions;

import fox.mods.access_denied.requirements.action.PortalAction;
import fox.mods.access_denied.utils.PortalUtils;

import net.minecraft.world.entity.player.Player;

/**
 * Action which trigger {@link PortalUtils#pushBack(Player)}
 */
public class PushBackPortalAction extends PortalAction {

    public PushBackPortalAction() {
        super(2);
    }

    @Override
    public void trigger(Player player) {
        PortalUtils.pushBack(player);
    }
}
