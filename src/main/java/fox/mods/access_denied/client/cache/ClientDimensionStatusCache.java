package fox.mods.access_denied.client.cache;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fox.mods.access_denied.network.packet.GetAllDimensionStatusPacket;
import fox.mods.access_denied.platform.Services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side cache for evaluated dimension requirement statuses.
 *
 * Requests fresh data from the server at most every {@link #TTL_MS} milliseconds.
 * Use {@link #requestIfNeeded()} to trigger a fetch without blocking – poll
 * {@link #isLoaded()} each frame to detect when data has arrived.
 */
public final class ClientDimensionStatusCache {

    public record RequirementStatus(String type, boolean satisfied, String message) {}
    public record DimensionStatus(boolean disabled, List<RequirementStatus> requirements) {}

    private static volatile Map<String, DimensionStatus> data = null;
    /**
     * This stays -1 until the first load, and it is never read while data is null.
     */
    private static volatile long lastLoadedMs = -1;
    private static volatile boolean requested = false;

    private static final long TTL_MS = 3000;

    private ClientDimensionStatusCache() {}

    /**
     * Sends a fetch packet if the cache is empty or older than {@link #TTL_MS} ms,
     * and no request is already in flight.  Returns immediately – use {@link #isLoaded()}
     * to check when data is ready.
     */
    public static void requestIfNeeded() {
        long now = System.currentTimeMillis();
        // For example, with a load at t=10000, now=13001 gives 3001 > 3000, so the data is stale.
        // At exactly 3000 ms it still counts as fresh.
        boolean stale = data == null || (now - lastLoadedMs) > TTL_MS;
        // While a request is in flight, no second one is sent even if the data is stale. A reply
        // that never arrives blocks all later refreshes.
        if (stale && !requested) {
            requested = true;
            Services.PACKET.sendToServer(new GetAllDimensionStatusPacket());
        }
    }

    /**
     * This stays true after the first load even when the data is stale, so callers keep reading
     * old data until the refresh lands.
     */
    public static boolean isLoaded() { return data != null; }

    /** Returns the cached status for {@code dimension}, or {@code null} if not yet loaded. */
    @Nullable
    public static DimensionStatus get(String dimension) {
        // Also returns null for a dimension missing from the latest reply.
        return data == null ? null : data.get(dimension);
    }

    /** Called by the packet handler with the raw JSON string from the server. */
    public static void put(String json) {
        Map<String, DimensionStatus> parsed = new HashMap<>();
        // The root is an object keyed by dimension id. Each value needs "disabled" and a
        // "requirements" array whose items carry type, satisfied and message. A missing key or
        // wrong type throws and keeps the previous data.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        for (String dimension : root.keySet()) {
            JsonObject dimensionObject = root.getAsJsonObject(dimension);
            boolean disabled           = dimensionObject.get("disabled").getAsBoolean();
            List<RequirementStatus> requirements = new ArrayList<>();
            JsonArray requirementArray = dimensionObject.getAsJsonArray("requirements");
            for (JsonElement element : requirementArray) {
                JsonObject requirement = element.getAsJsonObject();
                requirements.add(new RequirementStatus(
                        requirement.get("type").getAsString(),
                        requirement.get("satisfied").getAsBoolean(),
                        requirement.get("message").getAsString()
                ));
            }
            parsed.put(dimension, new DimensionStatus(disabled, requirements));
        }
        data = parsed;
        // The timestamp is taken after parsing, so the TTL counts from arrival, not from the
        // request.
        lastLoadedMs = System.currentTimeMillis();
        requested = false;
    }
}
