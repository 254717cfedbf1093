/*
 * Checks the mod's icon buttons on the pause menu for each kind of player. A non-operator gets one
 * button, which opens the requirements viewer. An operator gets two: the first opens the same
 * viewer and the second opens the builder's start screen.
 */
package fox.mods.access_denied.client;

import static fox.mods.access_denied.Gui.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import fox.mods.access_denied.TestGame;
import fox.mods.access_denied.client.screen.DimensionsRequirementsScreen;
import fox.mods.access_denied.client.screen.widget.ImageButton;
import fox.mods.access_denied.core.requirement.builder.client.BuilderStartScreen;

import host.Host;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PauseMenuTest {
    private static Minecraft mc;

    @BeforeAll
    static void start() {
        TestGame.boot();
        mc = Host.client();
    }

    /** The mod's icon buttons on the pause menu, left to right. */
    private static List<ImageButton> iconButtons() {
        // A new pause screen on each call, so the buttons match whoever joined last.
        mc.setScreen(new PauseScreen(true));
        return mc.screen.children().stream().filter(ImageButton.class::isInstance).map(ImageButton.class::cast).toList();
    }

    @Test
    void everyoneGetsTheViewerButtonAndOperatorsTheBuilderButton() {
        // Steve joins with false as the first flag, and Op below with true; that is the only
        // difference between them.
        Host.join("Steve", false, true);
        List<ImageButton> buttons = iconButtons();
        assertEquals(1, buttons.size());
        click(buttons.getFirst());
        assertInstanceOf(DimensionsRequirementsScreen.class, mc.screen);

        Host.join("Op", true, true);
        buttons = iconButtons();
        assertEquals(2, buttons.size());
        click(buttons.get(0));
        assertInstanceOf(DimensionsRequirementsScreen.class, mc.screen);
        // The previous click replaced the pause screen, so the buttons are fetched again.
        click(iconButtons().get(1));
        assertInstanceOf(BuilderStartScreen.class, mc.screen);
    }
}
