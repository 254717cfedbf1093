/*
 * Records requirement files that the loader skipped for an outdated protocol, mapping each parsed
 * entry to its file. The getter hands out the live concurrent map, which the loader clears through
 * that reference on every reload.
 */
package fox.mods.access_denied.core.requirement;

import fox.mods.access_denied.core.dimension.DimensionManager;

import java.io.File;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class RequirementGuard {

    private static final Map<DimensionManager, File> outdatedRequirements = new ConcurrentHashMap<>();

    public static boolean areThereOutdatedRequirements() {
        return !outdatedRequirements.isEmpty();
    }

    public static Map<DimensionManager, File> getOutdatedRequirements() {
        return outdatedRequirements;
    }

    public static void foundOutdatedRequirement(DimensionManager dimensionRequirement, File file) {
        // Scans by dimension ID, so a later outdated file for the same dimension is ignored and
        // the first one found is kept.
        for (DimensionManager req : getOutdatedRequirements().keySet()) {
            if (Objects.equals(req.getDimension(), dimensionRequirement.getDimension())) return; // no duplicates allowed!
        }
        outdatedRequirements.put(dimensionRequirement, file);
    }
}
