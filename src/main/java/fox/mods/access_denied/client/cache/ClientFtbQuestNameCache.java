package fox.mods.access_denied.client.cache;

import fox.mods.access_denied.network.packet.GetFtbQuestNamePacket;
import fox.mods.access_denied.platform.Services;

import java.util.HashMap;
import java.util.Map;

public class ClientFtbQuestNameCache {

    private record Entry(String name, long timestampMs) {}

    private static final Map<String, Entry> cache = new HashMap<>();
    private static final Map<String, Long> pending = new HashMap<>();

    /** How long a cached name is considered fresh before a background refresh is requested. */
    private static final long TTL_MS           = 5_000;
    /** Minimum time between retry requests for the same missing ID. */
    private static final long REQUEST_TIMEOUT_MS = 3_000;

    public static String get(String id) {
        long now = System.currentTimeMillis();

        Entry entry = cache.get(id);
        // Stale names are still returned; staleness only triggers a background re-request.
        boolean stale = entry == null || (now - entry.timestampMs()) > TTL_MS;

        Long requestedAt = pending.get(id);
        // Example: a request sent at t=0 with no answer may be resent at t=3001, so a lost reply
        // is retried.
        boolean canRequest = requestedAt == null || (now - requestedAt) > REQUEST_TIMEOUT_MS;

        if (stale && canRequest) {
            pending.put(id, now);
            Services.PACKET.sendToServer(new GetFtbQuestNamePacket(id));
        }

        // "..." appears only until the first name for this id arrives.
        return entry != null ? entry.name() : "...";
    }

    /** Stores the name received from the server and clears the pending request. */
    public static void put(String id, String name) {
        cache.put(id, new Entry(name, System.currentTimeMillis()));
        pending.remove(id);
    }

}
