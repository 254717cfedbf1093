/*
 * Portal action with id 2 that pushes the player back without touching the portal.
 */
package fox.mods.access_denied.core.portal.actions;

import fox.mods.access_denied.core.portal.PortalAction;
import fox.mods.access_denied.util.PortalUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class PushBackPortalAction extends PortalAction {
    public PushBackPortalAction() {
        // Id 2 matches "push back" in the deserializer's portalAction numbering.
        super(2, Component.literal("Push Back"));
    }

    @Override
    public void trigger(Player player) {
        PortalUtils.pushBack(player);
    }
}
