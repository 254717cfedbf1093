// Stand-in for the companion API's BuilderScreenRegistry (the maker's separate mod): the builder screen of each
// requirement id.
package fox.mods.access_denied_api.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;

import org.jetbrains.annotations.Nullable;

public final class BuilderScreenRegistry {
    private static final Map<String, Function<BuilderContext, BuilderScreen>> FACTORIES = new LinkedHashMap<>();

    private BuilderScreenRegistry() {
    }

    public static void register(String id, Function<BuilderContext, BuilderScreen> factory) {
        FACTORIES.put(id, factory);
    }

    @Nullable
    public static Function<BuilderContext, BuilderScreen> get(String id) {
        return FACTORIES.get(id);
    }
}
