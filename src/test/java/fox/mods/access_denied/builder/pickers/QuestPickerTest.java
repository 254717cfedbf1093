/*
 * Checks the builder's FTB Quests step against a quest book built inside the test. FTB Quests is
 * marked loaded before the game boots. The first click on the book finds no quest data and stays
 * on the step. The same two chapters are then put into both the server and the client quest files,
 * and the picker lists, filters and hands back a quest, whose id the step stores as hex.
 */
package fox.mods.access_denied.builder.pickers;

import static fox.mods.access_denied.Gui.click;
import static fox.mods.access_denied.Gui.clickBook;
import static fox.mods.access_denied.Gui.clickRow;
import static fox.mods.access_denied.Gui.frame;
import static fox.mods.access_denied.Gui.hoverRow;
import static fox.mods.access_denied.Gui.json;
import static fox.mods.access_denied.Gui.listed;
import static fox.mods.access_denied.Gui.open;
import static fox.mods.access_denied.Gui.requirements;
import static fox.mods.access_denied.Gui.screen;
import static fox.mods.access_denied.Gui.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import fox.mods.access_denied.TestGame;
import fox.mods.access_denied.requirement.screen.BuilderFtbQuestsScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;

import host.Host;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The quests step opens the quest picker when FTB Quests is present and the client has its quest book. */
class QuestPickerTest {
    @BeforeAll
    static void start() {
        // Set before boot so the game starts with the mod counted as present.
        ModList.get().setLoaded("ftbquests", true);
        TestGame.boot();
        Host.join("Op", true, true);
    }

    @Test
    void theQuestsStepAddsTheQuestPicked() {
        BuilderContext context = new BuilderContext();
        Screen step = open(new BuilderFtbQuestsScreen(context));
        // Before the server has sent the quest book, the step says so and opens nothing.
        clickBook();
        assertSame(step, screen());
        assertTrue(frame().contains("Quest data not loaded!"));

        // Both sides get identical chapters: the client's file feeds the picker, and the server's
        // file names the pick.
        ServerQuestFile.INSTANCE = questBook(new ServerQuestFile());
        ClientQuestFile.INSTANCE = questBook(new ClientQuestFile());
        clickBook();
        // By chapter, then by title.
        assertEquals(List.of("Craft a Table", "Punch a Tree", "Light Portal"), listed());
        // No quest title contains "nether", so the match comes from the chapter title The Nether.
        type("nether");
        assertEquals(List.of("Light Portal"), listed());

        clickRow(0);
        assertSame(step, screen());
        // The step names it as the server's quest book does, once the server has answered.
        frame();
        assertTrue(frame().containsAll(List.of("Added: 1", "Light Portal")));

        clickBook();
        assertTrue(hoverRow(2).contains("Light Portal (Already added)"));
        click("Cancel");
        click("Next");
        // The quest's id 0x3C, written as sixteen upper-case hex digits.
        assertEquals(json("[{\"ids\": [\"000000000000003C\"], \"type\": \"ftb_quests\"}]"), requirements(context));
    }

    /**
     * Generic so one set of chapters can fill both a ServerQuestFile and a ClientQuestFile; it
     * adds to the file passed in and returns that same file.
     */
    private static <F extends BaseQuestFile> F questBook(F file) {
        Chapter start = new Chapter(1, "Getting Started");
        start.getQuests().add(new Quest(0x1A, "Punch a Tree"));
        start.getQuests().add(new Quest(0x2B, "Craft a Table"));
        Chapter nether = new Chapter(2, "The Nether");
        nether.getQuests().add(new Quest(0x3C, "Light Portal"));
        file.getAllChapters().addAll(List.of(start, nether));
        return file;
    }
}
