// Stand-in for Minecraft's ServerPlayerGameMode: a player breaking and placing blocks, with NeoForge's events.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(state, player)).isCanceled()) return false;
        return level.removeBlock(pos, false);
    }

    /** What placing a block item against the world comes to. */
    public boolean placeBlock(BlockPos pos, BlockState state) {
        ServerLevel level = player.serverLevel();
        level.setBlock(pos, state, 3);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(state, player)).isCanceled()) {
            level.removeBlock(pos, false);
            return false;
        }
        return true;
    }
}
