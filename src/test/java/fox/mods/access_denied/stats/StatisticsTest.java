/*
 * Checks the ten statistic requirements and the counts the mod keeps for them. start boots once
 * with a nether file that needs every count. play performs each counted action, and dieAndRespawn
 * adds a death and returns the new player object. One test expects the counts in the
 * PLAYER_VARIABLES attachment to be equal on the respawned server player and on the client player.
 * The other expects a new player to be refused with one line per statistic, then let through after
 * the same play and death.
 */
package fox.mods.access_denied.stats;

import static fox.mods.access_denied.TestGame.file;
import static fox.mods.access_denied.TestGame.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;

import fox.mods.access_denied.TestGame;
import fox.mods.access_denied.network.attachment_types.ModAttachmentTypes;
import fox.mods.access_denied.network.attachment_types.ModAttachmentTypes.PlayerVariables;

import host.Host;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The counts are kept by the mod's own handlers from the game's events, in the player attachment. */
class StatisticsTest {
    private static MinecraftServer server;

    @BeforeAll
    static void start() {
        server = TestGame.boot(Map.of("nether.json", file("minecraft:the_nether", "",
                "{\"type\": \"blocks_broken\", \"count\": 2}", "{\"type\": \"blocks_placed\", \"count\": 1}",
                "{\"type\": \"player_kills\", \"count\": 1}", "{\"type\": \"mob_kills\", \"count\": 1}",
                "{\"type\": \"deaths\", \"count\": 1}", "{\"type\": \"jumps\", \"count\": 3}",
                "{\"type\": \"times_fished\", \"count\": 1}", "{\"type\": \"playtime\", \"count\": 1}",
                "{\"type\": \"mob_bounties\", \"mobs\": {\"minecraft:zombie\": 1}}",
                "{\"type\": \"block_bounties\", \"blocks\": {\"minecraft:stone\": 2}}")));
    }

    /** Once each: breaks two stone blocks, places one, kills a player and a zombie, jumps three times, fishes, plays a second. */
    private static void play(ServerPlayer player) {
        BlockPos pos = new BlockPos(5, 64, 5);
        // Stone is placed again before each break, so two breaks yield blocks_broken 2 and a stone
        // bounty of 2.
        for (int i = 0; i < 2; i++) {
            player.level().setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
            player.gameMode.destroyBlock(pos);
        }
        // Dirt goes into the spot just emptied, giving blocks_placed 1.
        player.gameMode.placeBlock(pos, Blocks.DIRT.defaultBlockState());
        // The victim's name comes from the player's name, so each call to play makes a distinct
        // victim. 100 damage exceeds the 20 health of a player or a zombie.
        ServerPlayer victim = Host.join("Victim of " + player.getScoreboardName(), false, false);
        victim.hurt(victim.damageSources().playerAttack(player), 100);
        Mob zombie = EntityType.ZOMBIE.create(player.level());
        zombie.hurt(zombie.damageSources().playerAttack(player), 100);
        for (int i = 0; i < 3; i++) player.jumpFromGround();
        // Reeling in a hook that caught an item is expected to count as times_fished 1.
        new FishingHook(player).retrieve(new ItemStack(Items.DIAMOND));
        // 20 server ticks is one second at vanilla's 20 ticks per second, enough for playtime 1.
        for (int i = 0; i < 20; i++) server.tickServer();
    }

    private static ServerPlayer dieAndRespawn(ServerPlayer player) {
        player.hurt(player.damageSources().fall(), 100);
        // respawn returns a new ServerPlayer, so callers must use the returned object from here
        // on.
        return server.getPlayerList().respawn(player, false);
    }

    @Test
    void countsRiseAreKeptOverDeathAndReachTheClient() {
        ServerPlayer player = Host.join("Counter", false, true);
        play(player);
        player = dieAndRespawn(player);
        // One client tick lets the client's copy of the attachment catch up before it is compared.
        Minecraft.getInstance().runTick();

        for (PlayerVariables vars : List.of(player.getData(ModAttachmentTypes.PLAYER_VARIABLES),
                Minecraft.getInstance().player.getData(ModAttachmentTypes.PLAYER_VARIABLES))) {
            // playTime is floored because the time from 20 ticks need not be exactly 1.0.
            assertEquals(List.of(2.0, 1.0, 1.0, 1.0, 1.0, 3.0, 1.0, 1.0),
                    List.of(vars.blocksBroken, vars.blocksPlaced, vars.playerKills, vars.mobKills, vars.deaths, vars.jumps,
                            vars.timesFished, Math.floor(vars.playTime)));
            assertEquals(Map.of("minecraft:zombie", 1), vars.mobBounties);
            assertEquals(Map.of("minecraft:stone", 2), vars.blockBounties);
        }
    }

    @Test
    void theTenStatisticRequirementsRefuseUntilReachedByPlaying() {
        ServerPlayer player = Host.join("Newcomer", false, false);

        Host.travel(player, Level.NETHER);

        assertEquals(Level.OVERWORLD, player.level().dimension());
        // With every count at zero, each line asks for the full amount from the file, in the
        // file's order.
        assertEquals(List.of(String.join("\n", "You need to:", "Break another x2 blocks", "Place another x1 blocks",
                "Kill another x1 players", "Kill another x1 mobs", "Die another x1 times", "Jump another 3 times",
                "Fish another x1 times", "Play for another x1 seconds", "Kill another x1 of Zombie",
                "Break another x2 of Stone", "to enter The Nether.")), strings(player.chat));

        play(player);
        // The death is needed for the deaths requirement; the check uses the respawned player.
        player = dieAndRespawn(player);
        Host.travel(player, Level.NETHER);

        assertEquals(Level.NETHER, player.level().dimension());
    }
}
