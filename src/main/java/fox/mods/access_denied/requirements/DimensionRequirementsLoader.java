/*
 * Reads each .json file in the config directory's access_denied folder into a static map from
 * normalised dimension ID to DimensionRequirement. loadRequirements rebuilds that map from
 * scratch, and getRequirements returns the same live map, so readers see whatever the latest load
 * stored. Each file is first parsed as a generic JsonObject so its dimension key can be checked
 * and normalised, then converted into the record.
 */
package fox.mods.access_denied.requirements;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

public class DimensionRequirementsLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();
    private static final File CONFIG_DIR = new File(FMLPaths.CONFIGDIR.get().toFile(), "access_denied");
    /**
     * Keyed by ResourceLocation.toString(), so "the_nether" in a file is stored as
     * "minecraft:the_nether".
     */
    private static final Map<String, DimensionRequirement> DIMENSION_REQUIREMENTS = new HashMap<>();

    /**
     * Returns the backing map itself, so callers' changes alter the stored requirements.
     */
    public static Map<String, DimensionRequirement> getRequirements() {
        return DIMENSION_REQUIREMENTS;
    }

    public static void loadRequirements() {
        // Cleared first so that deleted or edited files leave no stale entries after a reload.
        DIMENSION_REQUIREMENTS.clear();

        if (!CONFIG_DIR.exists()) {
            if (CONFIG_DIR.mkdirs()) {
                LOGGER.info("Created config folder: {}", CONFIG_DIR.getAbsolutePath());
            }
        }

        File[] files = CONFIG_DIR.listFiles((dir, name) -> name.endsWith(".json"));
        // Null means the folder is missing or unreadable; an empty folder gives an empty array and
        // logs nothing.
        if (files == null) {
            LOGGER.warn("No requirement files found in {}", CONFIG_DIR.getAbsolutePath());
            return;
        }

        for (File file : files) {
            try (FileReader reader = new FileReader(file)) {
                JsonObject obj = GSON.fromJson(reader, JsonObject.class);

                // An empty file yields no object at all
                if (obj == null || !obj.has("dimension")) {
                    LOGGER.warn("File {} skipped: missing 'dimension' key", file.getName());
                    continue;
                }

                // A non-string value, such as an object, throws here and is handled by the catch
                // below.
                String dimensionKey = obj.get("dimension").getAsString();
                ResourceLocation dimensionId = ResourceLocation.tryParse(dimensionKey);
                if (dimensionId == null) {
                    LOGGER.error("Invalid dimension ID '{}' in file {}", dimensionKey, file.getName());
                    continue;
                }

                String dimensionString = dimensionId.toString();
                // The first file read wins, and File.listFiles gives no set order.
                if (DIMENSION_REQUIREMENTS.containsKey(dimensionString)) {
                    LOGGER.warn("Duplicate definition for dimension {} found in file {} \u2014 skipping!", dimensionString, file.getName());
                    continue;
                }

                DimensionRequirement requirement = GSON.fromJson(obj, DimensionRequirement.class);
                DIMENSION_REQUIREMENTS.put(dimensionString, requirement);
                LOGGER.info("Loaded requirements for dimension {} from file {}", dimensionString, file.getName());

            } catch (IOException | JsonSyntaxException | IllegalStateException | UnsupportedOperationException e) {
                LOGGER.error("Failed to read requirement file: {}", file.getName(), e);
            }
        }
    }
}
