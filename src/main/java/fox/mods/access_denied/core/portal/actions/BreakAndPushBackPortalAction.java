/*
 * Portal action with id 3 that breaks the portal and then pushes the player back.
 */
package fox.mods.access_denied.core.portal.actions;

import fox.mods.access_denied.core.portal.PortalAction;
import fox.mods.access_denied.util.PortalUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class BreakAndPushBackPortalAction extends PortalAction {
    public BreakAndPushBackPortalAction() {
        super(3, Component.literal("Push Back & Break Portal"));
    }

    @Override
    public void trigger(Player player) {
        // The break runs before the push moves the player.
        PortalUtils.breakPortal(player);
        PortalUtils.pushBack(player);
    }
}
