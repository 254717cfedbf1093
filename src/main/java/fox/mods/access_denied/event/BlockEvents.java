/*
 * Counts, per player, every block broken and every block placed by a player in the
 * PLAYER_VARIABLES attachment, and keeps a per-block tally of breaks. Each handler reads the
 * attachment, changes its counters and calls markSyncDirty after the change.
 */
package fox.mods.access_denied.event;

import fox.mods.access_denied.network.attachment_types.ModAttachmentTypes;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber
public class BlockEvents {

    @SubscribeEvent
    public static void blockBroken(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        BlockState blockState = event.getState();
        ModAttachmentTypes.PlayerVariables vars = player.getData(ModAttachmentTypes.PLAYER_VARIABLES);
        vars.blocksBroken++;
        vars.markSyncDirty();

        ConcurrentHashMap<String, Integer> blockBounties = vars.blockBounties;
        Block block = blockState.getBlock();
        // The key is the block's registry id as text, such as "minecraft:stone", so all blocks of
        // one type share a single count.
        String blockKey = BuiltInRegistries.BLOCK.getKey(block).toString();
        // A block missing from the map reads as 0, so its first break stores 1.
        int current = blockBounties.getOrDefault(blockKey, 0);
        blockBounties.put(blockKey, current + 1);
        vars.markSyncDirty();
    }

    @SubscribeEvent
    public static void blocksPlaced(BlockEvent.EntityPlaceEvent event) {
        Entity entity = event.getEntity();
        // Place events can come from entities that are not players, and only players have a count
        // to update.
        if(entity instanceof Player player) {
            ModAttachmentTypes.PlayerVariables vars = player.getData(ModAttachmentTypes.PLAYER_VARIABLES);
            vars.blocksPlaced++;
            vars.markSyncDirty();
        }
    }
}
