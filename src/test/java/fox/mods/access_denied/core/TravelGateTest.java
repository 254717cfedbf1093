/*
 * Tests the check made when a player changes dimension. The boot uses TestGame's Nether preset,
 * which the assertions show needs level 30 and a health that the default 20 meets, and its
 * disabled End preset. A refused player stays in the overworld, gets "Access Denied!" on the
 * action bar and, for the Nether, a chat list of only the unmet requirements.
 */
package fox.mods.access_denied.core;

import static fox.mods.access_denied.TestGame.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fox.mods.access_denied.TestGame;

import host.Host;

import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The travel gate is the mod's mixin on ServerPlayer.changeDimension, applied by the real Mixin. */
class TravelGateTest {
    @BeforeAll
    static void start() {
        TestGame.boot(Map.of(
                "nether.json", TestGame.NETHER_LEVEL_30_HEALTH_10,
                "end.json", TestGame.END_DISABLED));
    }

    @Test
    void unmetRequirementsKeepThePlayerAndTellWhy() {
        ServerPlayer steve = Host.join("Steve", false, false);
        // 30 minus 12 leaves 18 levels missing, the number in the chat message.
        steve.experienceLevel = 12;

        Host.travel(steve, Level.NETHER);

        assertEquals(Level.OVERWORLD, steve.level().dimension());
        assertEquals(List.of("Access Denied!"), strings(steve.actionBar));
        // Only the unmet requirement is listed; health 20 meets the health requirement.
        assertEquals(List.of("You need to:\nGet another x18 experience levels\nto enter The Nether."), strings(steve.chat));
    }

    @Test
    void aPlayerWhoMeetsThemArrivesAndAnUnguardedDimensionIsFree() {
        ServerPlayer alex = Host.join("Alex", false, false);
        alex.experienceLevel = 30;

        Host.travel(alex, Level.NETHER);
        assertEquals(Level.NETHER, alex.level().dimension());

        // The overworld has no file.
        Host.travel(alex, Level.OVERWORLD);
        assertEquals(Level.OVERWORLD, alex.level().dimension());
        // Neither the successful Nether trip nor the free overworld trip produced any message.
        assertTrue(alex.actionBar.isEmpty() && alex.chat.isEmpty());
    }

    @Test
    void aDisabledDimensionRefusesEveryoneWithTheDenialAlone() {
        ServerPlayer op = Host.join("Op", true, false);
        // Level 100 and operator status both make no difference to a disabled dimension.
        op.experienceLevel = 100;

        Host.travel(op, Level.END);

        assertEquals(Level.OVERWORLD, op.level().dimension());
        assertEquals(List.of("Access Denied!"), strings(op.actionBar));
        // A disabled dimension gives no list of requirements, only the denial.
        assertTrue(op.chat.isEmpty());
    }
}
