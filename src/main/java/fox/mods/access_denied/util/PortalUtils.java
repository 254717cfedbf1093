package fox.mods.access_denied.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class PortalUtils {
    /**
     * A player standing in a portal asks to travel again every few ticks; the log line and the
     * requirement list are shown once per player and destination within this time.
     */
    private static final long LOG_COOLDOWN_MS = 5000;
    private static final Map<UUID, Map<String, Long>> LAST_LOGGED = new ConcurrentHashMap<>();

    public static boolean shouldLog(ServerPlayer player, String destination) {
        long now = System.currentTimeMillis();
        Map<String, Long> logged = LAST_LOGGED.computeIfAbsent(player.getUUID(), id -> new ConcurrentHashMap<>());
        Long last = logged.get(destination);
        if (last != null && now - last < LOG_COOLDOWN_MS) return false;
        logged.put(destination, now);
        return true;
    }

    public static void pushBack(Player player) {
        // The player moves 3 blocks opposite the look vector, including its vertical part.
        // For example, looking straight down gives (0, -1, 0), so the player is moved 3
        // blocks up.
        Vec3 lookVec = player.getLookAngle();
        Vec3 teleportVec = player.position().subtract(lookVec.scale(3)); // Move back by
                                         // 3 blocks

        // Get a position just outside the portal
        BlockPos teleportPos = BlockPos.containing(teleportVec);
        Level level = player.level();
        BlockState blockState = level.getBlockState(teleportPos);

        // If the position is not safe (e.g., inside a solid block), adjust it to the
        // nearest safe location
        if (blockState.isAir()) {
            // Only the block at the target position is tested for air, not the one
            // above it.
            player.teleportTo(teleportVec.x, teleportVec.y, teleportVec.z);
        } else {
            // Search the neighbouring blocks for an air block
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        BlockPos checkPos = teleportPos.offset(x, y, z);
                        BlockState checkState = level.getBlockState(checkPos);
                        if (checkState.isAir()) {
                            player.teleportTo(checkPos.getX(),
                                    checkPos.getY(),
                                    checkPos.getZ());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the nether portal blocks touching the player and every portal block joined to them.
     */
    public static void breakPortal(Player player) {
        Level level = player.level();
        BlockPos feet = player.blockPosition();
        Deque<BlockPos> toVisit = new ArrayDeque<>();
        for (int x = -1; x <= 1; x++)
            for (int y = -1; y <= 2; y++)
                for (int z = -1; z <= 1; z++)
                    toVisit.add(feet.offset(x, y, z));
        Set<BlockPos> visited = new HashSet<>();
        while (!toVisit.isEmpty()) {
            BlockPos pos = toVisit.poll();
            if (!visited.add(pos) || !level.getBlockState(pos).is(Blocks.NETHER_PORTAL)) continue;
            level.removeBlock(pos, false);
            toVisit.add(pos.above());
            toVisit.add(pos.below());
            toVisit.add(pos.offset(1, 0, 0));
            toVisit.add(pos.offset(-1, 0, 0));
            toVisit.add(pos.offset(0, 0, 1));
            toVisit.add(pos.offset(0, 0, -1));
        }
    }
}
