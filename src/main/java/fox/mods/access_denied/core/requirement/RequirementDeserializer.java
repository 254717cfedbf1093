package fox.mods.access_denied.core.requirement;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import fox.mods.access_denied_api.api.core.Requirement;

import java.lang.reflect.Type;

/**
 * Gson deserializer for registered {@link Requirement} types.
 *
 * <p>Each object in the {@code "requirements"} array must carry a {@code "type"} field
 * naming a registered requirement type.
 *
 * @see DimensionRequirementsLoader
 */
public final class RequirementDeserializer implements JsonDeserializer<Requirement> {

    /**
     * Deserializes a JSON in the dimension file into the concrete
     * {@link Requirement} subtype indicated by its {@code "type"} field.
     *
     * @throws JsonParseException if the {@code "type"} field is missing or not a registered Requirement type
     */
    @Override
    public Requirement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx)
            throws JsonParseException {
        // A non-object element throws IllegalStateException here, not JsonParseException.
        JsonObject obj = json.getAsJsonObject();

        if (!obj.has("type")) {
            throw new JsonParseException("Requirement is missing required field 'type'");
        }

        String type = obj.get("type").getAsString();
        // The type name is passed to the registry exactly as written in the file.
        Class<? extends Requirement> clazz = Requirement.lookup(type);

        if (clazz == null) {
            // The message lists every registered type so a mistyped name can be corrected in the
            // file.
            throw new JsonParseException(
                    "Unknown requirement type: '" + type + "'. " +
                            "Registered types: " + Requirement.registeredTypes());
        }

        // Delegates with the concrete subclass. This adapter is registered only for Requirement
        // itself, so it is not entered again.
        return ctx.deserialize(json, clazz);
    }
}
