/*
 * Records one destination per player that the player was cleared to enter, and lets that approval
 * be used once.
 */
package fox.mods.access_denied.core.portal;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class PortalCrossingTracker {
    /**
     * Weak keys let an entry go once the player object is no longer referenced elsewhere.
     */
    private static final Map<ServerPlayer, String> approvedDestination = new WeakHashMap<>();

    public static void markApproved(ServerPlayer player, String destination) {
        approvedDestination.put(player, destination);
    }

    public static boolean consumeApproval(ServerPlayer player, String destination) {
        // The entry is removed even on a mismatch, so every check uses up the approval.
        String approved = approvedDestination.remove(player);
        return approved != null && approved.equals(destination);
    }
}
