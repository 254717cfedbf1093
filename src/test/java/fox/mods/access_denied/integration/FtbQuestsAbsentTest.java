/*
 * Tests the ftb_quests requirement and the builder's quest screen when ftbquests is not marked
 * loaded. The requirement does not block travel even though no quest with its id exists. Clicking
 * the book on BuilderFtbQuestsScreen leaves that screen open and shows a "Quest data not loaded!"
 * message instead of opening a browser.
 */
package fox.mods.access_denied.integration;

import static fox.mods.access_denied.Gui.clickBook;
import static fox.mods.access_denied.TestGame.file;
import static fox.mods.access_denied.Gui.frame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fox.mods.access_denied.TestGame;
import fox.mods.access_denied.requirement.screen.BuilderFtbQuestsScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;

import host.Host;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Without the ftbquests mod, quests count as completed and the quest browser is not offered. */
class FtbQuestsAbsentTest {
    @BeforeAll
    static void start() {
        TestGame.boot(Map.of("nether.json", file("minecraft:the_nether", "",
                "{\"type\": \"ftb_quests\", \"ids\": [\"000000000000001A\"]}")));
    }

    @Test
    void theRequirementPassesAndTheBrowserIsNotOffered() {
        ServerPlayer player = Host.join("Quester", true, true);
        Host.travel(player, Level.NETHER);
        // No quest data exists here, yet the player arrives, so the requirement counts as met.
        assertEquals(Level.NETHER, player.level().dimension());

        // The screen is opened directly with a fresh BuilderContext.
        Minecraft.getInstance().setScreen(new BuilderFtbQuestsScreen(new BuilderContext()));
        clickBook();
        // The same screen class is still open after the click, so no quest browser replaced it,
        // and the rendered frame carries the message.
        assertInstanceOf(BuilderFtbQuestsScreen.class, Minecraft.getInstance().screen);
        assertTrue(frame().contains("Quest data not loaded!"));
    }
}
