/*
 * Tests the sync-requirements command, which rereads the requirements folder into
 * DimensionRequirementsLoader. All tests share one server booted with two files. Each test changes
 * the folder on disk with TestGame.write or by deleting a file, runs the command from an operator,
 * a non-operator or the console, then checks the loaded map and the feedback. Nothing written to
 * disk takes effect until the command runs or TestGame reloads.
 */
package fox.mods.access_denied.command;

import static fox.mods.access_denied.TestGame.file;
import static fox.mods.access_denied.TestGame.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fox.mods.access_denied.TestGame;
import fox.mods.access_denied.core.requirement.DimensionRequirementsLoader;

import host.Host;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SyncRequirementsCommandTest {
    /**
     * Three experience levels, placed in every file so that each parses with a known requirement
     * type.
     */
    private static final String XP = "{\"type\": \"xp_level\", \"count\": 3}";
    private static MinecraftServer server;

    @BeforeAll
    static void start() {
        server = TestGame.boot(Map.of("nether.json", file("minecraft:the_nether", "", XP),
                "end.json", file("minecraft:the_end", "", XP)));
    }

    @Test
    void anOperatorReloadsTheFolderAndIsToldOnTheActionBar() throws Exception {
        ServerPlayer op = Host.join("Op", true, false);
        // every file is current: no notice at join
        assertTrue(op.chat.isEmpty());

        // One reload covers three cases: a changed file (the Nether becomes disabled), a deleted
        // file (end.json) and a new one (overworld.json).
        TestGame.write("nether.json", file("minecraft:the_nether", ", \"disabled\": true", XP));
        Files.deleteIfExists(TestGame.configDir().resolve("end.json"));
        TestGame.write("overworld.json", file("minecraft:overworld", "", XP));
        // A player's command carries the leading slash, which performPrefixedCommand strips; the
        // console call below passes it without one.
        server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "/sync-requirements");

        // the_end is absent from the result, so a dimension whose file was deleted is dropped and
        // not kept from the previous load.
        assertEquals(Set.of("minecraft:the_nether", "minecraft:overworld"), DimensionRequirementsLoader.getRequirements().keySet());
        assertTrue(DimensionRequirementsLoader.getRequirements().get("minecraft:the_nether").isDisabled());
        assertEquals(List.of("Loaded all requirements!"), strings(op.actionBar));
    }

    @Test
    void aPlayerWhoIsNotAnOperatorCannotRunIt() {
        ServerPlayer player = Host.join("Player", false, false);
        // Resets the folder and reloads it, so this test starts with only the Nether loaded
        // whatever ran before.
        TestGame.requirements(Map.of("nether.json", file("minecraft:the_nether", "", XP)));
        TestGame.write("end.json", file("minecraft:the_end", "", XP));

        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), "/sync-requirements");

        assertTrue(!DimensionRequirementsLoader.getRequirements().containsKey("minecraft:the_end"));
        // The non-operator gets the server's unknown-command reply, as if the command were not
        // registered for them. end.json stays unloaded, and nothing reaches the action bar.
        assertEquals(List.of("Unknown or incomplete command, see below for error"), strings(player.chat));
        assertTrue(player.actionBar.isEmpty());
    }

    @Test
    void theConsoleReloadsToo() {
        TestGame.write("end.json", file("minecraft:the_end", "", XP));

        // TestGame.log collects what is logged while the command runs; the console has no action
        // bar, so its confirmation is checked in the log.
        String log = TestGame.log(() -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "sync-requirements"));

        assertTrue(DimensionRequirementsLoader.getRequirements().containsKey("minecraft:the_end"));
        assertTrue(log.contains("Loaded all requirements as requested by [Minecraft]"), log);
    }
}
