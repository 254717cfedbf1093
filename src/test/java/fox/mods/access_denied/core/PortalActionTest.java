/*
 * Tests what happens to a player who is refused the Nether while standing inside a portal, for
 * each portalAction value. playerInPortal rewrites the Nether file with a 30-level requirement and
 * the given JSON fragment, joins a fresh player, builds the portal and places the player in it.
 * Host.travel then attempts the crossing, and portalBlocks counts what is left of the portal.
 */
package fox.mods.access_denied.core;

import static fox.mods.access_denied.TestGame.file;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fox.mods.access_denied.TestGame;

import host.Host;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The refused player's portal action, as the Nether's file names it: 1 break, 2 push back, 3 both. */
class PortalActionTest {
    /**
     * Only the last test raises experienceLevel to 30; the other players are refused.
     */
    private static final String NEEDS_LEVEL_30 = "{\"type\": \"xp_level\", \"count\": 30}";

    @BeforeAll
    static void start() {
        TestGame.boot();
    }

    /** A portal in the plane z = 0: obsidian frame around portal blocks x 0..1, y 65..67; the player stands in it facing +z. */
    private static ServerPlayer playerInPortal(String name, String portalAction) {
        // The fragment is spliced into the file's JSON after the dimension, so it either starts
        // with a comma or is empty, and an empty one leaves portalAction out.
        TestGame.requirements(Map.of("nether.json", file("minecraft:the_nether", portalAction, NEEDS_LEVEL_30)));
        ServerPlayer player = Host.join(name, false, false);
        ServerLevel level = player.serverLevel();
        // x from -1 to 2 and y from 64 to 68 give a 4 by 5 rectangle: the border cells are
        // obsidian and the inner 2 by 3 cells are portal blocks, six in all.
        for (int x = -1; x <= 2; x++)
            for (int y = 64; y <= 68; y++)
                level.setBlockAndUpdate(new BlockPos(x, y, 0), (x == -1 || x == 2 || y == 64 || y == 68 ? Blocks.OBSIDIAN : Blocks.NETHER_PORTAL).defaultBlockState());
        // The player stands in the centre of block (0, 65, 0), inside the portal; yaw 0 faces +z,
        // so a push opposite the gaze gives a negative z.
        player.setPos(0.5, 65, 0.5);
        player.setYRot(0);
        return player;
    }

    /**
     * Only the inner 2 by 3 area is checked, so 6 means the portal is intact and 0 means every
     * portal block is gone.
     */
    private static int portalBlocks(Level level) {
        int count = 0;
        for (int x = 0; x <= 1; x++)
            for (int y = 65; y <= 67; y++)
                if (level.getBlockState(new BlockPos(x, y, 0)).is(Blocks.NETHER_PORTAL)) count++;
        return count;
    }

    @Test
    void pushBackMovesTheRefusedPlayerOutOfThePortal() {
        ServerPlayer player = playerInPortal("Pushed", ", \"portalAction\": 2");

        Host.travel(player, Level.NETHER);

        assertEquals(Level.OVERWORLD, player.level().dimension());
        // The player crossed the frame's plane at z = 0 away from the look direction and ends in
        // air, not inside a block; the portal itself is untouched.
        assertTrue(player.getZ() < 0, "moved away from where the player looked: " + player.position());
        assertTrue(player.level().getBlockState(player.blockPosition()).isAir());
        assertEquals(6, portalBlocks(player.level()));
    }

    @Test
    void breakRemovesThePortalAndLeavesThePlayer() {
        ServerPlayer player = playerInPortal("Breaker", ", \"portalAction\": 1");

        Host.travel(player, Level.NETHER);

        assertEquals(0, portalBlocks(player.level()));
        // Breaking removes the portal blocks but leaves the obsidian frame in place.
        assertTrue(player.level().getBlockState(new BlockPos(-1, 65, 0)).is(Blocks.OBSIDIAN));
        // Breaking alone does not move the player: the exact starting coordinates are kept.
        assertEquals(new Vec3(0.5, 65, 0.5).toString(), player.position().toString());
    }

    @Test
    void breakAndPushBackDoBoth() {
        ServerPlayer player = playerInPortal("Both", ", \"portalAction\": 3");

        Host.travel(player, Level.NETHER);

        assertEquals(0, portalBlocks(player.level()));
        assertTrue(player.getZ() < 0);
    }

    @Test
    void withoutAnActionNothingMovesOrBreaks() {
        ServerPlayer player = playerInPortal("Still", "");

        Host.travel(player, Level.NETHER);

        assertEquals(6, portalBlocks(player.level()));
        assertEquals(new Vec3(0.5, 65, 0.5).toString(), player.position().toString());
    }

    @Test
    void anAllowedPlayersPortalIsLeftAlone() {
        ServerPlayer player = playerInPortal("Allowed", ", \"portalAction\": 3");
        // Captured before the trip: afterwards player.level() is the Nether, and the portal is
        // counted in the overworld.
        Level overworld = player.level();
        player.experienceLevel = 30;

        Host.travel(player, Level.NETHER);

        assertEquals(Level.NETHER, player.level().dimension());
        assertEquals(6, portalBlocks(overworld));
    }
}
