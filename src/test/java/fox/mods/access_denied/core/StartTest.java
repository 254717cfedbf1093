/*
 * Checks what booting the mod registers and how DimensionRequirementsLoader reads the folder. The
 * boot runs inside TestGame.log so its output is kept in startLog. The folder is seeded with a
 * short dimension name, a second file for the same dimension, a protocol 7 file, a file with an
 * unknown requirement type and a text file. Methods run in name order so that
 * theFolderIsCreatedWhenAbsent, which deletes the folder, runs last.
 */
package fox.mods.access_denied.core;

import static fox.mods.access_denied.TestGame.file;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fox.mods.access_denied.TestGame;
import fox.mods.access_denied.core.portal.PortalAction;
import fox.mods.access_denied.core.portal.PortalActions;
import fox.mods.access_denied.core.requirement.DimensionRequirementsLoader;
import fox.mods.access_denied.core.requirement.RequirementGuard;
import fox.mods.access_denied_api.api.core.Requirement;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.MethodName.class) // the folder is removed last
class StartTest {
    private static String startLog;

    @BeforeAll
    static void start() {
        startLog = TestGame.log(() -> TestGame.boot(Map.of(
                "nether.json", file("the_nether", "", "{\"type\": \"xp_level\", \"count\": 30}"),
                "nether_again.json", file("minecraft:the_nether", "", "{\"type\": \"health\", \"count\": 5}"),
                "end.json", "{\"dimension\": \"minecraft:the_end\", \"protocol\": 7, \"requirements\": []}",
                "unknown.json", file("minecraft:overworld", "", "{\"type\": \"flying\"}"),
                "notes.txt", "not a requirement file")));
    }

    @Test
    void startRegistersEverythingAndReadsTheFolder() {
        // the mod's 21 and the test addon's one
        assertEquals(22, Requirement.registeredTypes().size());
        // Four portal actions are registered, with ids 0 through 3.
        assertEquals(Set.of(0, 1, 2, 3), PortalActions.getAll().stream().map(PortalAction::getId).collect(Collectors.toSet()));

        // "the_nether" and "minecraft:the_nether" are one dimension: the second file read is skipped.
        assertEquals(Set.of("minecraft:the_nether"), DimensionRequirementsLoader.getRequirements().keySet());
        // Only the log line and the single key are checked, so the test holds whichever Nether
        // file is read first.
        assertTrue(startLog.contains("Duplicate definition for dimension 'minecraft:the_nether'"), startLog);
        assertTrue(startLog.contains("Unknown requirement type: 'flying'"), startLog);

        // The outdated map is keyed by requirement objects; re-keying it by dimension lets it be
        // compared with a file name.
        Map<String, File> outdated = RequirementGuard.getOutdatedRequirements().entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey().getDimension(), e -> e.getValue()));
        assertEquals(Set.of("minecraft:the_end"), outdated.keySet());
        assertEquals("end.json", outdated.get("minecraft:the_end").getName());
    }

    @Test
    void theEmptyFilesAndNullDimensionsAreSkipped() {
        // An empty file, the JSON literal null and a null dimension each give no entry, and the
        // valid Nether file beside them still loads.
        TestGame.requirements(Map.of("empty.json", "", "null.json", "null", "nameless.json", "{\"dimension\": null, \"protocol\": 8}",
                "nether.json", file("minecraft:the_nether", "", "{\"type\": \"xp_level\", \"count\": 30}")));

        assertEquals(Set.of("minecraft:the_nether"), DimensionRequirementsLoader.getRequirements().keySet());
    }

    @Test
    void theFolderIsCreatedWhenAbsent() throws Exception {
        // listFiles is not recursive and Files.delete fails on a non-empty folder, so each file is
        // deleted before the folder itself.
        for (File f : TestGame.configDir().toFile().listFiles()) Files.delete(f.toPath());
        Files.delete(TestGame.configDir());

        // Called directly, without a boot: the loader recreates the missing folder and ends with
        // an empty map rather than failing.
        DimensionRequirementsLoader.loadRequirements();

        assertTrue(Files.isDirectory(TestGame.configDir()));
        assertTrue(DimensionRequirementsLoader.getRequirements().isEmpty());
    }
}
