/*
 * Keeps a client-side list of outdated requirement files, each with a name and a dimension,
 * fetched from the server once. requestIfNeeded sends a request only while nothing is cached and
 * none is pending. put parses the server's JSON array, stores the list and clears the pending
 * flag, after which isLoaded is true and get returns the list.
 */
package fox.mods.access_denied.client.cache;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fox.mods.access_denied.network.packet.GetAllOutdatedRequirementFilesPacket;
import fox.mods.access_denied.platform.Services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ClientOutdatedRequirementFileListCache {

    public record Entry(String name, String dimension) {}

    /**
     * Null means no reply has arrived yet. Both fields are volatile, so values written by put are
     * seen by the thread that reads them.
     */
    private static volatile List<Entry> entries   = null;
    private static volatile boolean     requested = false;

    private ClientOutdatedRequirementFileListCache() {}

    public static void requestIfNeeded() {
        if (entries == null && !requested) {
            requested = true;
            Services.PACKET.sendToServer(new GetAllOutdatedRequirementFilesPacket());
        }
    }

    public static boolean isLoaded() { return entries != null; }

    /**
     * Returns an empty list until the data arrives, so callers can iterate without a null check.
     */
    public static List<Entry> get() {
        return entries == null ? Collections.emptyList() : entries;
    }

    /** Replaces the cached entries with those parsed from the server's JSON array. */
    public static void put(String json) {
        List<Entry> parsed = new ArrayList<>();
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            JsonObject obj = element.getAsJsonObject();
            parsed.add(new Entry(
                    obj.get("name").getAsString(),
                    obj.get("dimension").getAsString()
            ));
        }
        // entries is set before the flag is cleared, so any call that sees requested as false also
        // sees the stored list and sends nothing.
        entries   = parsed;
        requested = false;
    }
}
