package fox.mods.access_denied.client.cache;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fox.mods.access_denied.network.packet.GetAllBiomesPacket;
import fox.mods.access_denied.platform.Services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Client-side cache for the full list of biomes registered on the server.
 *
 * Fetched once from the server on first access and kept for the session.
 * Use {@link #requestIfNeeded()} to trigger a fetch without blocking.
 * Poll {@link #isLoaded()} each frame to detect when data has arrived.
 */
public final class ClientBiomeListCache {

    public record Entry(String id, String title) {}

    /**
     * A null value means no reply yet, and an empty list means the server has no entries. The
     * volatile fields let a write on another thread be seen by readers.
     */
    private static volatile List<Entry> entries = null;
    private static volatile boolean     requested = false;

    private ClientBiomeListCache() {}

    /** Sends the fetch packet if not already sent or loaded. */
    public static void requestIfNeeded() {
        if (entries == null && !requested) {
            // Set before sending so per-frame polling sends only one packet. Without a reply the
            // flag never clears, so no second request goes out.
            requested = true;
            Services.PACKET.sendToServer(new GetAllBiomesPacket());
        }
    }

    public static boolean isLoaded() { return entries != null; }

    /** Returns an empty list while loading. */
    public static List<Entry> get() {
        return entries == null ? Collections.emptyList() : entries;
    }

    /** Called by the packet handler with the raw JSON array string from the server. */
    public static void put(String json) {
        List<Entry> parsed = new ArrayList<>();
        // Bad JSON or a missing id or title key throws here, and the earlier entries stay in
        // place.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            JsonObject obj = element.getAsJsonObject();
            parsed.add(new Entry(
                    obj.get("id").getAsString(),
                    obj.get("title").getAsString()
            ));
        }
        // The list is assigned whole only after parsing finishes, so callers never see half a
        // list.
        entries   = parsed;
        requested = false;
    }
}
