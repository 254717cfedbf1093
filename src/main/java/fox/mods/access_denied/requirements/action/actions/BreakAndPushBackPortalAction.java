/*
 * Portal action registered under id 3 that first breaks the portal and then pushes the player
 * back, both through PortalUtils; constructing it adds it to the PortalAction registry.
 */
package fox.mods.access_denied.requirements.action.actions;

import fox.mods.access_denied.requirements.action.PortalAction;
import fox.mods.access_denied.utils.PortalUtils;

import net.minecraft.world.entity.player.Player;

/**
 * Action which trigger {@link PortalUtils#breakPortal(Player)} and {@link PortalUtils#pushBack(Player)}
 */
public class BreakAndPushBackPortalAction extends PortalAction {

    public BreakAndPushBackPortalAction() {
        super(3);
    }

    @Override
    public void trigger(Player player) {
        PortalUtils.breakPortal(player);
        PortalUtils.pushBack(player);
    }
}
