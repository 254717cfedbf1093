/*
 * Looks up an advancement's display name on the client. It asks the server once per id and returns
 * "..." until put stores the reply.
 */
package fox.mods.access_denied.client.cache;

import fox.mods.access_denied.network.packet.GetAdvancementNamePacket;
import fox.mods.access_denied.platform.Services;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ClientAdvancementNameCache {
    private static final Map<String, String> cache = new HashMap<>();
    private static final Set<String> pending = new HashSet<>();

    public static String get(String id) {
        if (cache.containsKey(id)) {
            return cache.get(id);
        }
        // Set.add returns false for an id that is already pending, so repeated calls send one
        // request until put clears it.
        if (pending.add(id)) {
            Services.PACKET.sendToServer(new GetAdvancementNamePacket(id));
        }
        return "...";
    }

    public static void put(String id, String name) {
        cache.put(id, name);
        pending.remove(id);
    }

}
