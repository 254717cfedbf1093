/*
 * Reads each statistic from the player's PLAYER_VARIABLES data attachment, fetching it again on
 * every call rather than caching. Numeric fields are cast to int, while the two bounty maps are
 * returned as the attachment's own objects. No method writes a value back, though a caller can
 * still mutate the returned maps.
 */
package fox.mods.access_denied.platform.services;

import fox.mods.access_denied.network.attachment_types.ModAttachmentTypes;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

public class NFPlatformVariables implements IPlatformVariables {
    /**
     * The cast narrows whatever numeric type the attachment stores, so a stored value outside int
     * range does not come through unchanged; the same holds for every counter below.
     */
    @Override public int blocksBroken(Player player) { return (int)player.getData(ModAttachmentTypes.PLAYER_VARIABLES).blocksBroken; }
    @Override public int blocksPlaced(Player player) { return (int)player.getData(ModAttachmentTypes.PLAYER_VARIABLES).blocksPlaced; }
    @Override public int playerKills(Player player) { return (int)player.getData(ModAttachmentTypes.PLAYER_VARIABLES).playerKills; }
    @Override public int mobKills(Player player) { return (int)player.getData(ModAttachmentTypes.PLAYER_VARIABLES).mobKills; }
    /**
     * Play time passes through the same int cast, so it is subject to the same range limit as the
     * counters.
     */
    @Override public int playTime(Player player) { return (int)player.getData(ModAttachmentTypes.PLAYER_VARIABLES).playTime; }
    @Override public int deaths(Player player) { return (int)player.getData(ModAttachmentTypes.PLAYER_VARIABLES).deaths; }
    @Override public int jumps(Player player) { return (int)player.getData(ModAttachmentTypes.PLAYER_VARIABLES).jumps; }
    @Override public int timesFished(Player player) { return (int)player.getData(ModAttachmentTypes.PLAYER_VARIABLES).timesFished; }
    /**
     * Returns the attachment's own map, so puts or removes made through it change the player's
     * stored data directly.
     */
    @Override public ConcurrentHashMap<String, Integer> mobBounties(Player player) { return player.getData(ModAttachmentTypes.PLAYER_VARIABLES).mobBounties; }
    @Override public ConcurrentHashMap<String, Integer> blockBounties(Player player) { return player.getData(ModAttachmentTypes.PLAYER_VARIABLES).blockBounties; }
}
