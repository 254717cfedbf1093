// Stand-in for the companion API's Requirement (the maker's separate mod): one condition a player must meet.
// It holds no fields: requirement files are read by Gson into the subclasses' own fields.
package fox.mods.access_denied_api.api.core;

import java.util.List;
import java.util.Map;

import fox.mods.access_denied_api.api.registry.RequirementRegistry;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public abstract class Requirement {
    public abstract boolean isSatisfied(Player player);

    public abstract Component getMissingMessage(Player player);

    @Nullable
    public static Class<? extends Requirement> lookup(String id) {
        return RequirementRegistry.types().get(id);
    }

    /** The registered ids, in registration order. */
    public static List<String> registeredTypes() {
        return List.copyOf(RequirementRegistry.types().keySet());
    }

    public static String getType(Class<? extends Requirement> type) {
        for (Map.Entry<String, Class<? extends Requirement>> e : RequirementRegistry.types().entrySet())
            if (e.getValue() == type) return e.getKey();
        throw new IllegalStateException("Requirement type not registered: " + type.getName());
    }
}
