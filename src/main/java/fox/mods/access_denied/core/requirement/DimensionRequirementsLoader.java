package fox.mods.access_denied.core.requirement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import fox.mods.access_denied.Constants;
import fox.mods.access_denied.core.dimension.DimensionManager;
import fox.mods.access_denied.core.dimension.DimensionManagerDeserializer;
import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied_api.api.core.Requirement;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

/**
 * Holds one live map from normalized dimension ID to its requirements. Every load rebuilds it.
 */
public final class DimensionRequirementsLoader {

    private static final Logger LOGGER = Constants.LOG;
    private static final File CONFIG_DIR = Services.PLATFORM.configDir();
    private static final Map<String, DimensionManager> REQUIREMENTS = new HashMap<>();
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Requirement.class, new RequirementDeserializer())
            .registerTypeAdapter(DimensionManager.class, new DimensionManagerDeserializer())
            .create();

    private DimensionRequirementsLoader() {
    }

    public static Map<String, DimensionManager> getRequirements() {
        // This is a read-only view, not a copy, so holders see later reloads.
        return Collections.unmodifiableMap(REQUIREMENTS);
    }

    /**
     * Clears and reloads all dimension requirements from {@code .json} files in the platform config directory.
     * Creates the directory if absent. Duplicate dimension entries, invalid dimension IDs,
     * outdated protocols and invalid JSON are skipped with a message logged.
     */
    public static void loadRequirements() {
        // Cleared first, with the outdated-file record, so that a deleted or fixed file leaves no
        // stale entry. A missing folder or an empty folder leaves every dimension unrestricted.
        REQUIREMENTS.clear();
        RequirementGuard.getOutdatedRequirements().clear();
        if (!CONFIG_DIR.exists()) {
            CONFIG_DIR.mkdirs();
            LOGGER.info("Created config folder: {}", CONFIG_DIR.getAbsolutePath());
            // A folder that was only just created has no files, so there is nothing more to read.
            return;
        }
        // listFiles returns null if the path is not a directory or cannot be read.
        File[] files = CONFIG_DIR.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null || files.length == 0) {
            LOGGER.warn("No requirement files found in {}", CONFIG_DIR.getAbsolutePath());
            return;
        }
        // listFiles gives no fixed order, so which of two files for the same dimension wins is not
        // fixed either.
        for (File file : files) {
            loadFile(file);
        }
        LOGGER.info("Loaded requirements for {} dimension(s).", REQUIREMENTS.size());
    }

    private static void loadFile(File file) {
        try (FileReader reader = new FileReader(file)) {
            DimensionManager entry = GSON.fromJson(reader, DimensionManager.class);
            // An empty file, or one holding only null, gives no entry.
            if (entry == null) {
                LOGGER.error("Empty requirement file {} - skipping.", file.getName());
                return;
            }

            ResourceLocation id = ResourceLocation.tryParse(entry.getDimension());
            if (id == null) {
                LOGGER.error("Invalid dimension ID '{}' in file {} - skipping.", entry.getDimension(), file.getName());
                return;
            }

            // Normalizes the key: "the_nether" becomes "minecraft:the_nether", so both spellings
            // count as the same dimension.
            String dimId = id.toString();
            if (REQUIREMENTS.containsKey(dimId)) {
                LOGGER.warn("Duplicate definition for dimension '{}' in file {} - skipping.", dimId, file.getName());
                return;
            }
            // Outdated entries are never stored, so a later up-to-date file for the same dimension
            // can still load.
            if (!entry.isProtocolUpToDate()) {
                LOGGER.warn("Requirements for dimension '{}' in file {} are incompatible - skipping. They should be recreated using the Requirements Builder.", dimId, file.getName());
                RequirementGuard.foundOutdatedRequirement(entry, file); // add outdated file to map
                return;
            }
            REQUIREMENTS.put(dimId, entry);
            LOGGER.info("Loaded {} requirement(s) for dimension '{}' from {}.", entry.getRequirements().size(), dimId, file.getName());

        } catch (IOException e) {
            LOGGER.error("Could not read file: {}", file.getName(), e);
        } catch (JsonParseException e) {
            // Only the parser message is logged, with no stack trace.
            LOGGER.error("Invalid JSON in file {}: {}", file.getName(), e.getMessage());
        }
    }
}
