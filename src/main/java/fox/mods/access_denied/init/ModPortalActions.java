/*
 * Calls register on four PortalActions constants: do nothing, break, push back, and break combined
 * with push back.
 */
package fox.mods.access_denied.init;

import fox.mods.access_denied.core.portal.PortalActions;

/**
 * Registers all built-in portal actions.
 */
public class ModPortalActions {

  public static void register() {
    PortalActions.DO_NOTHING.register();
    PortalActions.BREAK.register();
    PortalActions.PUSHBACK.register();
    PortalActions.BREAK_AND_PUSHBACK.register();
  }

}
