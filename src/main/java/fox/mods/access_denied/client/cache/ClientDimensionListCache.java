package fox.mods.access_denied.client.cache;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fox.mods.access_denied.network.packet.GetAllDimensionsPacket;
import fox.mods.access_denied.platform.Services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Client-side cache for the full list of dimensions registered on the server.
 *
 * Fetched once from the server on first access and kept for the session.
 * Use {@link #requestIfNeeded()} to trigger a fetch without blocking.
 * Poll {@link #isLoaded()} each frame to detect when data has arrived.
 */
public final class ClientDimensionListCache {

    public record Entry(String id, String title) {}

    /**
     * A null value means not yet received, and an empty list is a valid answer. The fields are
     * volatile so a write from another thread is visible.
     */
    private static volatile List<Entry> entries = null;
    private static volatile boolean     requested = false;

    private ClientDimensionListCache() {}

    /** Sends the fetch packet if not already sent or loaded. */
    public static void requestIfNeeded() {
        if (entries == null && !requested) {
            // Marked before the send so calls every frame produce a single request. If no reply
            // comes, the request is never repeated.
            requested = true;
            Services.PACKET.sendToServer(new GetAllDimensionsPacket());
        }
    }

    public static boolean isLoaded() {
        return entries != null;
    }

    /** Returns an empty list while loading. */
    public static List<Entry> get() {
        return entries == null ? Collections.emptyList() : entries;
    }

    /** Replaces the cached entries with those parsed from the server's JSON array. */
    public static void put(String json) {
        List<Entry> parsed = new ArrayList<>();
        // Invalid JSON or a missing id or title key throws here, and the old list is kept.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            JsonObject obj = element.getAsJsonObject();
            parsed.add(new Entry(
                    obj.get("id").getAsString(),
                    obj.get("title").getAsString()
            ));
        }
        // Published only after the loop completes, so readers never see a partially built list.
        entries   = parsed;
        requested = false;
    }
}
