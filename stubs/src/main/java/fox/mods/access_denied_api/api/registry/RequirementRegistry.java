// Stand-in for the companion API's RequirementRegistry (the maker's separate mod): requirement ids and their classes.
package fox.mods.access_denied_api.api.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import fox.mods.access_denied_api.api.core.Requirement;

public final class RequirementRegistry {
    private static final Map<String, Class<? extends Requirement>> TYPES = new LinkedHashMap<>();

    private RequirementRegistry() {
    }

    public static void register(String id, Class<? extends Requirement> type) {
        TYPES.put(id, type);
    }

    public static Map<String, Class<? extends Requirement>> types() {
        return TYPES;
    }
}
