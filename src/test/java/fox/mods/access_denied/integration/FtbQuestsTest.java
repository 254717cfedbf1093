/*
 * Tests the ftb_quests requirement with ftbquests marked loaded and a quest file holding one
 * chapter of two quests. The quest file is set up before the boot, and the Nether file lists both
 * quest ids as 16-digit hex strings equal to 0x1A and 0x2B. A player who has completed one quest
 * is refused, with only the open quest named by its title; completing it lets the player through.
 */
package fox.mods.access_denied.integration;

import static fox.mods.access_denied.TestGame.file;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import fox.mods.access_denied.TestGame;

import host.Host;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** With the ftbquests mod present (the builder's quest step: builder/pickers/QuestPickerTest). */
class FtbQuestsTest {
    @BeforeAll
    static void start() {
        ModList.get().setLoaded("ftbquests", true);
        // ServerQuestFile.INSTANCE is a static, so the requirement reads this quest file and the
        // team data built on it below.
        ServerQuestFile.INSTANCE = new ServerQuestFile();
        Chapter chapter = new Chapter(1, "Getting Started");
        chapter.getQuests().add(new Quest(0x1A, "Gather Wood"));
        chapter.getQuests().add(new Quest(0x2B, "Build a Portal"));
        ServerQuestFile.INSTANCE.getAllChapters().add(chapter);
        TestGame.boot(Map.of("nether.json", file("minecraft:the_nether", "",
                "{\"type\": \"ftb_quests\", \"ids\": [\"000000000000001A\", \"000000000000002B\"]}")));
    }

    @Test
    void theRequirementRefusesUntilTheQuestsAreCompleteAndNamesTheMissingOnes() {
        ServerPlayer player = Host.join("Quester", false, false);
        // Completion is recorded in the team data for this player; 0x2B stays open.
        ServerQuestFile.INSTANCE.getOrCreateTeamData(player).setCompleted(0x1A, true);

        Host.travel(player, Level.NETHER);
        assertEquals(Level.OVERWORLD, player.level().dimension());
        // Only the latest chat message is checked: the quest that is already complete is left out
        // of the list.
        assertEquals("You need to:\nComplete the quests Build a Portal\nto enter The Nether.", player.chat.getLast().getString());

        // Completing the second quest through the same team data is enough for the next trip; the
        // requirement files are not reloaded.
        ServerQuestFile.INSTANCE.getOrCreateTeamData(player).setCompleted(0x2B, true);
        Host.travel(player, Level.NETHER);
        assertEquals(Level.NETHER, player.level().dimension());
    }
}
