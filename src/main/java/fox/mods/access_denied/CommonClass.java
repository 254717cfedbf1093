package fox.mods.access_denied;

import fox.mods.access_denied.core.requirement.DimensionRequirementsLoader;
import fox.mods.access_denied.init.ModPortalActions;
import fox.mods.access_denied.init.ModRequirements;

public class CommonClass {
    /**
     * Integration flags all start false, and nothing in this class sets them.
     */
    public static boolean curios = false;
    public static boolean trinkets = false;
    public static boolean ftbQuests = false;

    public static void init() {
        // Both registries are filled before the requirement files load; keep this order.
        ModRequirements.register();
        ModPortalActions.register();
        DimensionRequirementsLoader.loadRequirements();
    }
}
