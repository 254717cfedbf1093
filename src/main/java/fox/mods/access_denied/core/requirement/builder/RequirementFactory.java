/*
 * Turns a builder context into the pretty-printed requirement JSON that the loader reads, then
 * saves it to the platform config directory. toJson writes the dimension, the optional disabled
 * and portalAction fields, the current protocol and a requirements array. write stores that text
 * under a file name derived from the dimension.
 */
package fox.mods.access_denied.core.requirement.builder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fox.mods.access_denied.Constants;
import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied_api.api.core.BuilderContext;
import fox.mods.access_denied_api.api.core.Requirement;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public final class RequirementFactory {

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();
    private RequirementFactory(){}

    public static String toJson(BuilderContext context) {
        JsonObject root = new JsonObject();
        root.addProperty("dimension", context.getDimension());

        if (context.isDisabled()) {
            root.addProperty("disabled", true);
        }

        // A portal action of zero is left out of the output; any other value is written as a
        // number.
        if (context.getPortalAction() != 0) {
            root.addProperty("portalAction", context.getPortalAction());
        }

        // protocol must match this otherwise it will be skipped
        root.addProperty("protocol", Constants.REQUIREMENTS_PROTOCOL);

        JsonArray requirements = new JsonArray();

        for (Requirement req : context.getRequirements()) {
            JsonObject reqObj = GSON.toJsonTree(req).getAsJsonObject();
            // The requirement's fields are serialized by reflection, then tagged with its
            // registered type name so the loader's deserializer can pick the concrete class. A
            // field already named type in the tree would be replaced.
            reqObj.addProperty("type", Requirement.getType(req.getClass()));
            requirements.add(reqObj);
        }

        root.add("requirements", requirements);

        return GSON.toJson(root);
    }

    public static void write(String dimension, String json) {
        Path targetDir = Services.PLATFORM.configDirPath();

        try {
            Files.createDirectories(targetDir);

            // Colons are swapped for underscores, so 'minecraft:the_nether' becomes
            // 'minecraft_the_nether.json'. TRUNCATE_EXISTING makes a rerun for the same dimension
            // replace the old contents.
            String fileName = dimension.replace(':', '_') + ".json";
            Path file = targetDir.resolve(fileName);

            Files.writeString(
                    file,
                    json,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING
            );

            Constants.LOG.info("Created requirement file: {}", file);

        } catch (IOException e) {
            throw new RuntimeException("Failed to create requirement file for dimension: " + dimension, e);
        }
    }
}
