/*
 * Builds a DimensionManager for Gson from one requirement file's JSON object. Scalar fields are
 * read with defaults. Each entry of the requirements array is passed back to the Gson context as a
 * Requirement, so the deserializer the context holds for that type decides the concrete class.
 * Array order is kept.
 */
package fox.mods.access_denied.core.dimension;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import fox.mods.access_denied_api.api.core.Requirement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class DimensionManagerDeserializer implements JsonDeserializer<DimensionManager> {
    @Override
    public DimensionManager deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx)
            throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();

        // "dimension" is the only mandatory field; every other field has a default. A null one
        // counts as missing.
        if (!obj.has("dimension") || obj.get("dimension").isJsonNull())
            throw new JsonParseException("Requirement file is missing required field 'dimension'");
        String dimension = obj.get("dimension").getAsString();

        // A missing key means the dimension is enabled.
        boolean disabled = obj.has("disabled") && obj.get("disabled").getAsBoolean();

        // 0 - do nothing, 1 - break, 2 - push back, 3 - break & push back
        int portalAction = obj.has("portalAction") ? obj.get("portalAction").getAsInt() : 0;

        // A missing protocol reads as 0, which DimensionManager.isProtocolUpToDate compares with
        // Constants.REQUIREMENTS_PROTOCOL.
        int protocol = obj.has("protocol") ? obj.get("protocol").getAsInt() : 0;

        List<Requirement> requirements = new ArrayList<>();
        // Without a requirements key the list stays empty, and DimensionManager treats an empty
        // list as satisfied.
        if (obj.has("requirements")) {
            JsonArray arr = obj.getAsJsonArray("requirements");
            for (JsonElement el : arr) {
                requirements.add(ctx.deserialize(el, Requirement.class));
            }
        }

        return new DimensionManager(dimension, disabled, portalAction, protocol, requirements);
    }
}
