/*
 * Portal action with id 1 that only breaks the portal and does not move the player.
 */
package fox.mods.access_denied.core.portal.actions;

import fox.mods.access_denied.core.portal.PortalAction;
import fox.mods.access_denied.util.PortalUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class BreakPortalAction extends PortalAction {
    public BreakPortalAction() {
        // Id 1 matches "break" in the deserializer's portalAction numbering.
        super(1, Component.literal("Break Portal"));
    }

    @Override
    public void trigger(Player player) {
        PortalUtils.breakPortal(player);
    }
}
