/*
 * Read access to per-player tracked statistics as ints, plus two concurrent maps of bounty counts
 * keyed by string.
 */
package fox.mods.access_denied.platform.services;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

public interface IPlatformVariables {

    int blocksBroken(Player player);
    int blocksPlaced(Player player);
    int playerKills(Player player);
    int mobKills(Player player);
    int playTime(Player player);
    int deaths(Player player);
    int jumps(Player player);
    int timesFished(Player player);
    /**
     * Both bounty methods expose ConcurrentHashMap, so callers get its thread-safe per-key
     * operations.
     */
    ConcurrentHashMap<String, Integer> mobBounties(Player player);
    ConcurrentHashMap<String, Integer> blockBounties(Player player);
}
