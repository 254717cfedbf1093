package fox.mods.access_denied.integration;

import static fox.mods.access_denied.TestGame.click;
import static fox.mods.access_denied.TestGame.file;
import static fox.mods.access_denied.TestGame.frame;
import static fox.mods.access_denied.TestGame.type;
import static fox.mods.access_denied.TestGame.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import fox.mods.access_denied.TestGame;
import fox.mods.access_denied.client.screen.QuestBrowserScreen;
import fox.mods.access_denied.requirement.screen.BuilderFtbQuestsScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;

import host.Host;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** With the ftbquests mod present. */
class FtbQuestsTest {
    @BeforeAll
    static void start() {
        ModList.get().setLoaded("ftbquests", true);
        ServerQuestFile.INSTANCE = book(new ServerQuestFile());
        ClientQuestFile.INSTANCE = book(new ClientQuestFile());
        TestGame.boot(Map.of("nether.json", file("minecraft:the_nether", "",
                "{\"type\": \"ftb_quests\", \"ids\": [\"000000000000001A\", \"000000000000002B\"]}")));
    }

    private static <F extends BaseQuestFile> F book(F file) {
        Chapter chapter = new Chapter(1, "Getting Started");
        chapter.getQuests().add(new Quest(0x1A, "Gather Wood"));
        chapter.getQuests().add(new Quest(0x2B, "Build a Portal"));
        file.getAllChapters().add(chapter);
        return file;
    }

    @Test
    void theRequirementRefusesUntilTheQuestsAreCompleteAndNamesTheMissingOnes() {
        ServerPlayer player = Host.join("Quester", false, false);
        ServerQuestFile.INSTANCE.getOrCreateTeamData(player).setCompleted(0x1A, true);

        Host.travel(player, Level.NETHER);
        assertEquals(Level.OVERWORLD, player.level().dimension());
        assertEquals("You need to:\nComplete the quests Build a Portal\nto enter The Nether.", player.chat.getLast().getString());

        ServerQuestFile.INSTANCE.getOrCreateTeamData(player).setCompleted(0x2B, true);
        Host.travel(player, Level.NETHER);
        assertEquals(Level.NETHER, player.level().dimension());
    }

    @Test
    void theBuilderStepShowsQuestNamesAndOpensTheBrowser() {
        Host.join("Builder", true, true);
        Minecraft.getInstance().setScreen(new BuilderFtbQuestsScreen(new BuilderContext()));

        type((EditBox) widget(null, 2), "000000000000002B");
        click(widget("Add", 0));
        frame();
        assertTrue(frame().contains("Build a Portal"), frame().toString());

        click(widget("", 0));
        assertInstanceOf(QuestBrowserScreen.class, Minecraft.getInstance().screen);
    }
}
