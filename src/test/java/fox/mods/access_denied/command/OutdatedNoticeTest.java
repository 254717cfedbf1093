/*
 * Checks the notice an operator gets on joining when requirement files were skipped as outdated.
 * The boot loads one file written by hand with protocol 7 and one built by TestGame.file, and only
 * the first is named. The notice follows the current load: once TestGame.requirements rewrites the
 * folder with both files current, the next operator gets no chat at all.
 */
package fox.mods.access_denied.command;

import static fox.mods.access_denied.TestGame.file;
import static fox.mods.access_denied.TestGame.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fox.mods.access_denied.TestGame;

import host.Host;

import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** event/PlayerEvents.onJoin tells operators of files skipped for an outdated protocol. */
class OutdatedNoticeTest {
    @BeforeAll
    static void start() {
        TestGame.boot(Map.of("old_end.json", "{\"dimension\": \"minecraft:the_end\", \"protocol\": 7}",
                "nether.json", file("minecraft:the_nether", "")));
    }

    @Test
    void anOperatorWhoJoinsIsToldWhichFilesAreOutdatedUntilTheyAreFixed() {
        ServerPlayer op = Host.join("Op", true, false);

        // The whole notice arrives as one chat message, and only old_end.json is listed because
        // nether.json, built by TestGame.file, is current.
        assertEquals(List.of("Incompatible Requirements Found!\n"
                + "The following Requirements were found to be outdated or incompatible:\n"
                + "File old_end.json for dimension minecraft:the_end\n"
                + "It is recommended to fix them using the Requirements Builder."), strings(op.chat));

        // Rewriting old_end.json through TestGame.file empties the outdated list, so Op2 is told
        // nothing.
        TestGame.requirements(Map.of("old_end.json", file("minecraft:the_end", ""), "nether.json", file("minecraft:the_nether", "")));

        assertTrue(Host.join("Op2", true, false).chat.isEmpty());
    }

    @Test
    void aPlayerWhoIsNotAnOperatorIsToldNothing() {
        ServerPlayer player = Host.join("Player", false, false);

        // This runs on the same boot, so old_end.json may still be outdated here; a non-operator
        // is told nothing either way.
        assertTrue(player.chat.isEmpty());
    }
}
