package fox.mods.access_denied.client.cache;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fox.mods.access_denied.network.packet.GetAllAdvancementsPacket;
import fox.mods.access_denied.platform.Services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Client-side cache for the full list of advancements loaded on the server.
 *
 * Fetched once from the server on first access and kept for the session.
 * Use {@link #requestIfNeeded()} to trigger a fetch without blocking; poll
 * {@link #isLoaded()} each frame to detect when data has arrived.
 */
public final class ClientAdvancementListCache {

    public record Entry(String id, String title, String iconItemId) {}

    /**
     * A null value means no reply has arrived yet, while an empty list means the server sent none.
     * Both fields are volatile so a write from another thread reaches readers.
     */
    private static volatile List<Entry> entries = null;
    private static volatile boolean     requested = false;

    private ClientAdvancementListCache() {}

    /** Sends the fetch packet if not already sent or loaded. */
    public static void requestIfNeeded() {
        if (entries == null && !requested) {
            // This is set before sending so repeated per-frame calls send one packet. If no reply
            // ever arrives, it stays true and nothing is resent.
            requested = true;
            Services.PACKET.sendToServer(new GetAllAdvancementsPacket());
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
        // Malformed JSON, a non-array root, or a missing id, title or icon key throws here. The
        // previous entries and the requested flag then stay as they were.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            JsonObject obj = element.getAsJsonObject();
            parsed.add(new Entry(
                    obj.get("id").getAsString(),
                    obj.get("title").getAsString(),
                    obj.get("icon").getAsString()
            ));
        }
        // The list is swapped in only after the whole array parsed, so readers never see a partial
        // list.
        entries   = parsed;
        // Clearing the flag does not cause a refetch, because entries is no longer null.
        requested = false;
    }
}
