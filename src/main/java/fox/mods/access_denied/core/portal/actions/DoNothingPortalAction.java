/*
 * Portal action with id 0 that keeps the inherited empty trigger. Both lookups fall back to it.
 */
package fox.mods.access_denied.core.portal.actions;

import fox.mods.access_denied.core.portal.PortalAction;

import net.minecraft.network.chat.Component;

public class DoNothingPortalAction extends PortalAction {
    public DoNothingPortalAction() {
        super(0, Component.literal("Do Nothing"));
    }
}
