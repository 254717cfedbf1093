/*
 * Clicks through the requirement builder on the client, then checks the JSON file that lands in
 * the config folder. In two of the tests, it also checks how the gate then treats another player
 * who travels by portal. The game boots once in start and the joined client stays for all tests,
 * which each begin from the pause menu through openBuilder. The helpers chain: toPortalActionStep
 * enters a dimension and reaches the portal action step, pickPortalAction opens its picker, and
 * pickRow searches and clicks the first row.
 */
package fox.mods.access_denied.builder;

import static fox.mods.access_denied.Gui.click;
import static fox.mods.access_denied.Gui.frame;
import static fox.mods.access_denied.Gui.json;
import static fox.mods.access_denied.Gui.retype;
import static fox.mods.access_denied.Gui.widget;
import static fox.mods.access_denied.TestGame.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;

import fox.mods.access_denied.Gui;
import fox.mods.access_denied.TestGame;
import fox.mods.access_denied.client.screen.RequirementBrowserScreen;
import fox.mods.access_denied.client.screen.widget.ExpandingButton;
import fox.mods.access_denied.client.screen.widget.ImageButton;
import fox.mods.access_denied.core.requirement.builder.client.BuilderDimensionScreen;
import fox.mods.access_denied.core.requirement.builder.client.BuilderFinishScreen;
import fox.mods.access_denied.core.requirement.builder.client.BuilderPortalActionScreen;
import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.Requirement;

import host.Host;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The requirements builder, clicked through on the client as an operator; the file reaches the server as a payload. */
class BuilderTest {
    private static Minecraft mc;

    @BeforeAll
    static void start() {
        TestGame.boot();
        Host.join("Op", true, true);
        // Every helper below reads the open screen from this client.
        mc = Host.client();
    }

    @Test
    void anOperatorBuildsAFileStepByStepAndTheGateUsesItAtOnce() throws IOException {
        toPortalActionStep("minecraft:the_nether", false);
        pickPortalAction("push back");
        click("Next");

        int steps = 0;
        // After the portal action step, each requirement step is counted until a screen that is
        // not a BuilderScreen opens. Only the two titled steps get values, and every other step is
        // skipped, so the count must equal the number of registered requirement types.
        while (mc.screen instanceof BuilderScreen) {
            steps++;
            switch (mc.screen.getTitle().getString()) {
                case "Advancements" -> { type(0, "minecraft:story/mine_diamond"); click("Add"); click("Next"); }
                case "Experience Level" -> { type(0, "30"); click("Set"); click("Next"); }
                default -> click("Skip");
            }
        }
        assertEquals(Requirement.registeredTypes().size(), steps);
        assertInstanceOf(BuilderFinishScreen.class, mc.screen);
        click("Finish");

        assertNull(mc.screen);
        assertEquals("Requirements created successfully!", mc.player.actionBar.getLast().getString());
        // The file is named after the dimension with the colon turned into an underscore. "push
        // back" is stored as portalAction 2, and the requirements appear in the order the steps
        // were filled.
        assertEquals(json("""
                {"dimension": "minecraft:the_nether", "portalAction": 2, "protocol": 8, "requirements": [
                  {"advancements": ["minecraft:story/mine_diamond"], "type": "advancements"},
                  {"count": 30, "type": "xp_level"}]}"""), file("minecraft_the_nether.json"));

        ServerPlayer steve = Host.join("Steve", false, false);
        steve.experienceLevel = 12;
        Host.travel(steve, Level.NETHER);
        // The denial leaves Steve in the overworld.
        assertEquals(Level.OVERWORLD, steve.level().dimension());
        // Push back: 3 blocks opposite the way Steve looks (south).
        assertEquals(List.of(0.0, 64.0, -3.0), List.of(steve.getX(), steve.getY(), steve.getZ()));
        // Steve lacks the Diamonds advancement and is at level 12 of 30, so the message asks for
        // 30 - 12 = 18 more levels.
        assertEquals(List.of("You need to:\nComplete the advancements Diamonds!\nGet another x18 experience levels\nto enter The Nether."),
                strings(steve.chat));
    }

    @Test
    void aDisabledDimensionGoesFromThePortalActionStepStraightToFinish() throws IOException {
        toPortalActionStep("minecraft:the_end", true);
        pickPortalAction("break portal");
        click("Next");

        // Ticking the disabled checkbox makes Next skip every requirement step.
        assertInstanceOf(BuilderFinishScreen.class, mc.screen);
        click("Finish");
        // "break portal" is stored as portalAction 1, and the requirement list is written empty.
        assertEquals(json("{\"dimension\": \"minecraft:the_end\", \"disabled\": true, \"portalAction\": 1, \"protocol\": 8, \"requirements\": []}"),
                file("minecraft_the_end.json"));

        ServerPlayer alex = Host.join("Alex", false, false);
        Host.travel(alex, Level.END);
        assertEquals(Level.OVERWORLD, alex.level().dimension());
        assertEquals(List.of("Access Denied!"), strings(alex.actionBar));
    }

    @Test
    void theAdvancedPathGoesThroughTheBrowserToAnyStepAndBackThenFinishes() throws IOException {
        toPortalActionStep("minecraft:overworld", false);
        pickPortalAction("push back & break");
        // The expanding button and Continue lead to the requirement browser instead of the
        // step-by-step path.
        click(widget(ExpandingButton.class));
        click("Continue");

        Screen browser = mc.screen;
        assertInstanceOf(RequirementBrowserScreen.class, browser);
        pickRow("health");
        type(0, "10");
        click("Set");
        click("Next");
        // A step opened from the browser returns to that same browser object after Next or Skip.
        assertSame(browser, mc.screen);
        pickRow("jumps");
        click("Skip");
        assertSame(browser, mc.screen);

        click("Finish");
        assertInstanceOf(BuilderFinishScreen.class, mc.screen);
        click("Finish");
        // "push back & break" is stored as portalAction 3. The skipped jumps step writes nothing,
        // so only health remains.
        assertEquals(json("{\"dimension\": \"minecraft:overworld\", \"portalAction\": 3, \"protocol\": 8, \"requirements\": [{\"count\": 10, \"type\": \"health\"}]}"),
                file("minecraft_overworld.json"));
    }

    @Test
    void aStepRefusesWhatItsCodeRefusesShowsWhyAndStays() {
        openBuilder();
        Screen dimension = mc.screen;
        click("Next");
        assertRefused(dimension, "Invalid value!");
        type(0, "   ");
        click("Set");
        assertRefused(dimension, "Blank entry!");

        type(0, "minecraft:the_nether");
        click("Set");
        click("Next");
        // This second Next leaves the step with the disabled checkbox unticked.
        click("Next");
        Screen portalAction = mc.screen;
        click("Next");
        assertRefused(portalAction, "Invalid value!");
        click(widget(ExpandingButton.class));
        // The expanding button is refused while no portal action has been picked.
        assertRefused(portalAction, "Portal Action empty");
        pickPortalAction("do nothing");
        pickPortalAction("do nothing");
        assertRefused(portalAction, "Already set!");

        click("Next");
        // The test addon's step comes first: its type is registered before the mod's own, at common setup.
        while (!mc.screen.getTitle().getString().equals("Advancements")) click("Skip");
        Screen advancements = mc.screen;
        type(0, "minecraft:story/root");
        click("Add");
        type(0, "minecraft:story/root");
        click("Add");
        assertRefused(advancements, "Already added!");
        click("Skip");
        Screen blockBounties = mc.screen;
        // The step after Advancements refuses Next while its list has no entries.
        click("Next");
        assertRefused(blockBounties, "List is empty!");

        while (!mc.screen.getTitle().getString().equals("Chance")) click("Skip");
        Screen chance = mc.screen;
        type(0, "100");
        click("Set");
        // 100 lies outside the accepted range of 1 to 99, and Next with no value set is refused as
        // well.
        assertRefused(chance, "Invalid value! (1-99)");
        click("Next");
        assertRefused(chance, "Invalid value!");
    }

    @Test
    void theOlderDimensionStepFindsAConfiguredDimensionTypedInOtherCapitalsOrWithoutItsNamespace() throws IOException {
        // A file in the older format is loaded by the older loader and then deleted, so only that
        // loader's data holds it and the folder is left as it was.
        TestGame.write("older_nether.json", "{\"dimension\": \"minecraft:the_nether\", \"xpLevel\": 30}");
        fox.mods.access_denied.requirements.DimensionRequirementsLoader.loadRequirements();
        Files.delete(TestGame.configDir().resolve("older_nether.json"));

        for (String typed : List.of("Minecraft:The_Nether", "the_nether")) {
            Gui.open(new fox.mods.access_denied.client.screen.BuilderDimensionScreen());
            type(0, typed);
            click("Next");
            assertNull(mc.screen, typed);
            assertEquals("Requirements have already been setup for this dimension!", mc.player.actionBar.getLast().getString());
        }
    }

    /**
     * The step must still be the open screen, and the error must be among the texts of the next
     * frame.
     */
    private static void assertRefused(Screen step, String error) {
        assertSame(step, mc.screen);
        assertTrue(frame().contains(error), () -> error + " not in " + frame());
    }

    /** The pause menu's right-hand icon button (operators only), then Start. */
    private static void openBuilder() {
        mc.setScreen(new PauseScreen(true));
        // This is a fixed point left of the centre and below the middle. On the 427x240 screen it
        // comes to (213 + 116, 60 + 108) = (329, 168).
        mc.screen.mouseClicked(mc.screen.width / 2 + 116, mc.screen.height / 4 + 108, 0);
        click("Start");
        assertInstanceOf(BuilderDimensionScreen.class, mc.screen);
    }

    private static void toPortalActionStep(String dimension, boolean disabled) {
        openBuilder();
        type(0, dimension);
        click("Set");
        click("Next");
        if (disabled) click(widget(Checkbox.class));
        click("Next");
        assertInstanceOf(BuilderPortalActionScreen.class, mc.screen);
    }

    private static void pickPortalAction(String search) {
        click(widget(ImageButton.class));
        pickRow(search);
    }

    /** In a browser: searches, then clicks the first row of the list (22 px below the search box). */
    private static void pickRow(String search) {
        // Characters go to the screen, which passes them to its focused widget, so the search box
        // must already hold focus.
        for (char c : search.toCharArray()) mc.screen.charTyped(c, 0);
        EditBox box = widget(EditBox.class);
        // The point is taken from the search box's corner, so it follows the box wherever the
        // browser places it.
        mc.screen.mouseClicked(box.getX() + 10, box.getY() + 32, 0);
    }

    /** Clicks the step's n-th input box, empties it and types into it. */
    private static void type(int box, String text) {
        // Boxes are counted in the screen's child order. Clicking focuses the box so that retype
        // clears it and types into it.
        click(mc.screen.children().stream().filter(EditBox.class::isInstance).toList().get(box));
        retype(text);
    }

    private static JsonElement file(String name) throws IOException {
        // The texts are compared as parsed JSON, so whitespace and the order of keys do not
        // matter.
        return json(Files.readString(TestGame.configDir().resolve(name)));
    }
}
