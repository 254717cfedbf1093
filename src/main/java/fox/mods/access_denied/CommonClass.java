/*
 * Holds global flags for optional integrations, which start false, and a map of addons keyed by
 * dimension. init runs the startup registration.
 */
package fox.mods.access_denied;

import fox.mods.access_denied.core.requirement.DimensionRequirementsLoader;
import fox.mods.access_denied.init.ModPortalActions;
import fox.mods.access_denied.init.ModRequirements;
import fox.mods.access_denied_api.api.AccessDeniedAddon;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class CommonClass {
    public static boolean curios = false;
    public static boolean trinkets = false;
    public static boolean ftbQuests = false;

    /**
     * Addons handed in by other mods, keyed by the dimension each is for.
     */
    public static final Map<ResourceLocation, AccessDeniedAddon> ADDONS = new HashMap<>();

    /**
     * Requirement types and portal actions are registered before the dimension requirements are
     * loaded, so both exist when loadRequirements runs.
     */
    public static void init() {
        ModRequirements.register();
        ModPortalActions.register();
        DimensionRequirementsLoader.loadRequirements();
    }
}
