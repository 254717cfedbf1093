/*
 * Portal action registered under id 1 that only breaks the portal through PortalUtils;
 * constructing it adds it to the PortalAction registry.
 */
package fox.mods.access_denied.requirements.action.actions;

import fox.mods.access_denied.requirements.action.PortalAction;
import fox.mods.access_denied.utils.PortalUtils;

import net.minecraft.world.entity.player.Player;

/**
 * Action which trigger {@link PortalUtils#breakPortal(Player)}
 */
public class BreakPortalAction extends PortalAction {

    public BreakPortalAction() {
        super(1);
    }

    @Override
    public void trigger(Player player) {
        PortalUtils.breakPortal(player);
    }
}
