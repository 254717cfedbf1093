/*
 * Drives each requirement builder step through its book-button picker as a player would, using the
 * Gui helpers to open screens, click, type and read the strings the last frame drew. Most tests
 * open a step and check the picker's full list and its filtered list. They then pick a row, check
 * the step's text, reopen the picker to see the pick marked, cancel, and read back the requirement
 * JSON that Next leaves in the BuilderContext. The game boots once for the class and one operator
 * joins. The last three tests cover picking a held entry again, counts confirmed untouched, and
 * values the prompts refuse.
 */
package fox.mods.access_denied.builder.pickers;

import static fox.mods.access_denied.Gui.click;
import static fox.mods.access_denied.Gui.clickBook;
import static fox.mods.access_denied.Gui.clickRow;
import static fox.mods.access_denied.Gui.fill;
import static fox.mods.access_denied.Gui.frame;
import static fox.mods.access_denied.Gui.hoverRow;
import static fox.mods.access_denied.Gui.json;
import static fox.mods.access_denied.Gui.listed;
import static fox.mods.access_denied.Gui.open;
import static fox.mods.access_denied.Gui.requirements;
import static fox.mods.access_denied.Gui.retype;
import static fox.mods.access_denied.Gui.screen;
import static fox.mods.access_denied.Gui.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fox.mods.access_denied.TestGame;
import fox.mods.access_denied.client.screen.widget.ExpandingButton;
import fox.mods.access_denied.core.requirement.builder.client.BuilderDimensionScreen;
import fox.mods.access_denied.core.requirement.builder.client.BuilderPortalActionScreen;
import fox.mods.access_denied.requirement.screen.BuilderAdvancementsScreen;
import fox.mods.access_denied.requirement.screen.BuilderBlockBountiesScreen;
import fox.mods.access_denied.requirement.screen.BuilderDateScreen;
import fox.mods.access_denied.requirement.screen.BuilderEffectsScreen;
import fox.mods.access_denied.requirement.screen.BuilderItemsKeyScreen;
import fox.mods.access_denied.requirement.screen.BuilderLocationBiomeScreen;
import fox.mods.access_denied.requirement.screen.BuilderLocationDimensionScreen;
import fox.mods.access_denied.requirement.screen.BuilderMobBountiesScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;
import fox.mods.access_denied_api.api.core.Requirement;

import host.Host;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each builder step's book button opens its picker, which lists its entries, narrows them by the search text, marks
 * what the step already holds and hands the picked entry back; Cancel leaves the step as it was.
 */
class PickersTest {
    /**
     * The operator joined once for the whole class; the date test asks the built requirements
     * whether this player satisfies them.
     */
    private static ServerPlayer op;

    @BeforeAll
    static void start() {
        // The game has to boot before anyone can join.
        TestGame.boot();
        op = Host.join("Op", true, true);
    }

    @Test
    void theDimensionStepTakesTheDimensionPicked() {
        // open returns the step itself, so later checks can assert that a pick or Cancel comes
        // back to this same instance.
        Screen step = open(new BuilderDimensionScreen());
        clickBook();
        // The server's dimensions, asked for through the dimension list cache.
        assertEquals(List.of("Overworld", "The End", "The Nether"), listed());
        type("nether");
        assertEquals(List.of("The Nether"), listed());

        // Row 0 of the filtered list is The Nether; picking it closes the picker and returns to
        // the step.
        clickRow(0);
        assertSame(step, screen());
        assertTrue(frame().contains("Set to: The Nether"));

        // On reopening, the full list shows again, so The Nether is back at index 2 after
        // Overworld and The End.
        clickBook();
        assertTrue(hoverRow(2).contains("The Nether (currently set)"));
        // Cancel must leave the step on the earlier pick.
        click("Cancel");
        assertSame(step, screen());
        assertTrue(frame().contains("Set to: The Nether"));
    }

    @Test
    void theLocationDimensionStepTakesTheDimensionPicked() {
        BuilderContext context = new BuilderContext();
        open(new BuilderLocationDimensionScreen(context));
        clickBook();
        // The full id still narrows the list to one row, although the name The End does not
        // contain it, so the search matches ids as well as names.
        type("minecraft:the_end");
        assertEquals(List.of("The End"), listed());
        clickRow(0);

        clickBook();
        assertTrue(hoverRow(1).contains("The End (currently set)"));
        click("Cancel");
        // Next writes the step's value into the context, and requirements(context) reads it back
        // for comparison with the expected JSON.
        click("Next");
        assertEquals(json("[{\"dimension\": \"minecraft:the_end\", \"type\": \"location_dimension\"}]"), requirements(context));
    }

    @Test
    void theBiomeStepTakesTheBiomePicked() {
        BuilderContext context = new BuilderContext();
        open(new BuilderLocationBiomeScreen(context));
        clickBook();
        // The server's biomes, asked for through the biome list cache.
        assertEquals(List.of("Desert", "Forest", "Nether Wastes", "Plains", "The End"), listed());
        // "the" also occurs inside "Nether", so both Nether Wastes and The End stay.
        type("the");
        assertEquals(List.of("Nether Wastes", "The End"), listed());
        clickRow(0);

        clickBook();
        // In the full list Nether Wastes sits at index 2; this step marks it as already added, not
        // as currently set.
        assertTrue(hoverRow(2).contains("Nether Wastes (already added)"));
        click("Cancel");
        click("Next");
        assertEquals(json("[{\"biome\": \"minecraft:nether_wastes\", \"type\": \"location_biome\"}]"), requirements(context));
    }

    @Test
    void theAdvancementsStepAddsTheAdvancementPicked() {
        BuilderContext context = new BuilderContext();
        Screen step = open(new BuilderAdvancementsScreen(context));
        clickBook();
        // The server's advancements that have a display, asked for through the advancement list cache.
        assertEquals(List.of("Diamonds!", "Minecraft", "Nether", "Stone Age"), listed());
        // No shown name contains "story/", so these three stay by their ids and Nether drops out.
        type("story/");
        assertEquals(List.of("Diamonds!", "Minecraft", "Stone Age"), listed());

        clickRow(0);
        assertSame(step, screen());
        // The step names it as the server does, once the server has answered.
        frame();
        // The assertion reads the second frame, not the first.
        assertTrue(frame().containsAll(List.of("Added: 1", "Diamonds!")));

        clickBook();
        assertTrue(hoverRow(0).contains("Diamonds! (already added)"));
        click("Cancel");
        // Cancel keeps the count at 1; nothing is removed.
        assertTrue(frame().contains("Added: 1"));
        click("Next");
        assertEquals(json("[{\"advancements\": [\"minecraft:story/mine_diamond\"], \"type\": \"advancements\"}]"), requirements(context));
    }

    @Test
    void theItemsStepAddsTheItemPickedWithItsAmountAndProperty() {
        BuilderContext context = new BuilderContext();
        open(new BuilderItemsKeyScreen(context));
        clickBook();
        // Every item but air, by name; the list scrolls.
        assertEquals(List.of("Barrier", "Blaze Rod", "Diamond", "Diamond Ore", "Dirt", "Dragon Egg", "Emerald", "Ender Pearl"), listed());
        // One notch down shifts the eight-row window by two entries, so it starts at Diamond
        // instead of Barrier.
        screen().mouseScrolled(150, 100, 0, -1);
        assertEquals(List.of("Diamond", "Diamond Ore", "Dirt", "Dragon Egg", "Emerald", "Ender Pearl", "Flint and Steel", "Golden Apple"),
                listed());
        type("diam");
        assertEquals(List.of("Diamond", "Diamond Ore"), listed());

        // Picking an item opens its count prompt; retype replaces the prompt's text with 3, which
        // becomes the amount.
        clickRow(0);
        retype("3");
        // Clicking the button labelled Property: Pass is what makes the JSON below carry property
        // 1.
        click("Property: Pass");
        click("Confirm");
        assertTrue(frame().containsAll(List.of("Added: 1", "Diamond")));

        clickBook();
        // Unscrolled and unfiltered, Diamond is at index 2 again.
        assertTrue(hoverRow(2).contains("Diamond (already added)"));
        click("Cancel");
        click("Next");
        assertEquals(json("[{\"items\": [{\"item\": \"minecraft:diamond\", \"amount\": 3, \"property\": 1}], \"type\": \"itemsKey\"}]"),
                requirements(context));
    }

    @Test
    void theBlockBountiesStepAddsTheBlockPickedWithItsCount() {
        BuilderContext context = new BuilderContext();
        open(new BuilderBlockBountiesScreen(context));
        clickBook();
        // Every block that has an item.
        assertEquals(List.of("Diamond Ore", "Dirt", "Oak Log", "Obsidian", "Stone"), listed());
        type("log");
        assertEquals(List.of("Oak Log"), listed());

        clickRow(0);
        // 64 becomes the value under the block's id in the blocks map.
        retype("64");
        click("Confirm");
        assertTrue(frame().containsAll(List.of("Added: 1", "Oak Log")));

        clickBook();
        assertTrue(hoverRow(2).contains("Oak Log (already added)"));
        click("Cancel");
        click("Next");
        assertEquals(json("[{\"blocks\": {\"minecraft:oak_log\": 64}, \"type\": \"block_bounties\"}]"), requirements(context));
    }

    @Test
    void theMobBountiesStepAddsTheMobPickedWithItsCount() {
        BuilderContext context = new BuilderContext();
        open(new BuilderMobBountiesScreen(context));
        clickBook();
        // The entity types that have a spawn egg, and the two bosses.
        assertEquals(List.of("Ender Dragon", "Skeleton", "Wither", "Zombie"), listed());
        type("zom");
        assertEquals(List.of("Zombie"), listed());

        clickRow(0);
        retype("5");
        click("Confirm");
        assertTrue(frame().containsAll(List.of("Added: 1", "Zombie")));

        clickBook();
        // Zombie is the last of four rows, index 3.
        assertTrue(hoverRow(3).contains("Zombie (already added)"));
        click("Cancel");
        click("Next");
        assertEquals(json("[{\"mobs\": {\"minecraft:zombie\": 5}, \"type\": \"mob_bounties\"}]"), requirements(context));
    }

    @Test
    void theEffectsStepAddsTheEffectPickedWithItsLevel() {
        BuilderContext context = new BuilderContext();
        open(new BuilderEffectsScreen(context));
        clickBook();
        // Seven effects, in name order.
        assertEquals(List.of("Fire Resistance", "Instant Health", "Night Vision", "Poison", "Regeneration", "Speed", "Strength"), listed());
        type("str");
        assertEquals(List.of("Strength"), listed());

        clickRow(0);
        retype("2");
        click("Confirm");
        // A level of 2 shows as the numeral II beside the name and is stored as 2.
        assertTrue(frame().containsAll(List.of("Added: 1", "II", "Strength")));

        clickBook();
        // Filtering puts Strength at row 0, where the hover is aimed.
        type("str");
        assertTrue(hoverRow(0).contains("Strength (already added)"));
        click("Cancel");
        click("Next");
        assertEquals(json("[{\"effects\": {\"minecraft:strength\": 2}, \"type\": \"effects\"}]"), requirements(context));
    }

    @Test
    void thePortalActionStepTakesTheActionPicked() {
        BuilderContext context = new BuilderContext();
        open(new BuilderPortalActionScreen(context));
        // Advanced is found by type, as the first ExpandingButton among the screen's children,
        // because it is clicked as a widget rather than by its label.
        AbstractWidget advanced = (AbstractWidget) screen().children().stream().filter(ExpandingButton.class::isInstance).findFirst().orElseThrow();
        click(advanced);
        // With no action set, Advanced shows that the action is empty instead of the warning.
        assertTrue(frame().contains("Portal Action empty"));

        clickBook();
        assertEquals(List.of("Break Portal", "Do Nothing", "Push Back", "Push Back & Break Portal"), listed());
        type("push");
        assertEquals(List.of("Push Back", "Push Back & Break Portal"), listed());
        // Row 0 of the filtered list is Push Back.
        clickRow(0);

        // With an action set, the Advanced button opens its warning.
        click(advanced);
        assertTrue(frame().contains("For experts only!"));
        // Cancel closes the warning without changing the action.
        click("Cancel");

        clickBook();
        // In the full list Push Back is at index 2.
        assertTrue(hoverRow(2).contains("Push Back (currently set)"));
        click("Cancel");
        click("Next");
        // The context stores the Push Back pick as 2.
        assertEquals(2, context.getPortalAction());
    }

    @Test
    void theDateStepTakesTheDatePickedAndItsRequirementHoldsUntilThen() {
        // Taken in UTC, because the calendar is expected to open on this month.
        YearMonth now = YearMonth.now(ZoneOffset.UTC);
        BuilderContext future = new BuilderContext();
        Screen step = open(new BuilderDateScreen(future));
        clickBook();
        assertTrue(frame().contains(monthLabel(now)));
        // ">" moves the calendar one month on, so clickDay must be given a day of that month.
        click(">");
        clickDay(now.plusMonths(1).atDay(15));
        // Hours, minutes and seconds are filled separately, but the step's text shows only hours
        // and minutes.
        fill("HH", "12");
        fill("MM", "30");
        fill("SS", "05");
        click("Confirm");
        assertSame(step, screen());
        // dd/MM/yyyy is the form the step prints.
        String date = now.plusMonths(1).atDay(15).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertTrue(frame().contains("Set to: " + date + " 12:30"));

        // The calendar opens again on the date set, and Cancel keeps it.
        clickBook();
        assertTrue(frame().contains(monthLabel(now.plusMonths(1))));
        click("Cancel");
        assertTrue(frame().contains("Set to: " + date + " 12:30"));
        click("Next");
        // The stored value appends the time as HH/mm/ss after a dash, so the 05 seconds appear
        // only here.
        assertEquals(json("[{\"date\": \"" + date + "-12/30/05\", \"type\": \"date\"}]"), requirements(future));
        // A date a month ahead has not come yet, so the requirement holds for the operator.
        assertTrue(future.getRequirements().getFirst().isSatisfied(op));

        // A date picked in the past: the requirement no longer holds, and says when it closed.
        BuilderContext past = new BuilderContext();
        open(new BuilderDateScreen(past));
        clickBook();
        // "<" goes back one month; no time is filled before Confirm.
        click("<");
        clickDay(now.minusMonths(1).atDay(15));
        click("Confirm");
        click("Next");
        Requirement closed = past.getRequirements().getFirst();
        assertFalse(closed.isSatisfied(op));
        // Only the day is fixed here, so only the "15/" prefix is checked; the second argument
        // prints the whole message if the check fails.
        assertTrue(closed.getMissingMessage(op).getString().startsWith("Open until 15/"), closed.getMissingMessage(op).getString());
    }

    @Test
    void pickingAgainWhatTheStepHoldsChangesNothing() {
        // A typed entry is marked in the picker as well; the picker lets it be picked, the step refuses it.
        BuilderContext context = new BuilderContext();
        open(new BuilderAdvancementsScreen(context));
        // Types minecraft:story/root into the field that shows minecraft:end/root, then adds it by
        // hand without the picker.
        fill("minecraft:end/root", "minecraft:story/root");
        click("Add");
        clickBook();
        // Row 1 of the advancement list is Minecraft, the name shown for story/root.
        assertTrue(hoverRow(1).contains("Minecraft (already added)"));
        clickRow(1);
        // The picker took the row and returned, but the step kept its single entry and said so.
        assertTrue(frame().containsAll(List.of("Already added!", "Added: 1")));
        click("Next");
        assertEquals(json("[{\"advancements\": [\"minecraft:story/root\"], \"type\": \"advancements\"}]"), requirements(context));

        open(new BuilderDimensionScreen());
        clickBook();
        // Row 1 of the dimensions is The End; picking it a second time is refused with Already
        // set!.
        clickRow(1);
        clickBook();
        clickRow(1);
        assertTrue(frame().containsAll(List.of("Already set!", "Set to: The End")));
    }

    @Test
    void countPromptsConfirmedAsTheyOpenTakeOne() {
        BuilderContext context = new BuilderContext();
        open(new BuilderBlockBountiesScreen(context));
        clickBook();
        // Row 0 of the block list is Diamond Ore.
        clickRow(0);
        // Confirming with the prompt untouched stores 1, as does the level for Fire Resistance
        // below.
        click("Confirm");
        click("Next");
        // The same context is reused, so both requirements land in it in the order Next was
        // pressed.
        open(new BuilderEffectsScreen(context));
        clickBook();
        clickRow(0);
        click("Confirm");
        click("Next");
        assertEquals(json("[{\"blocks\": {\"minecraft:diamond_ore\": 1}, \"type\": \"block_bounties\"},"
                + " {\"effects\": {\"minecraft:fire_resistance\": 1}, \"type\": \"effects\"}]"), requirements(context));
    }

    @Test
    void picksOutOfRangeAreRefusedAndThePickerStaysOpen() {
        BuilderContext context = new BuilderContext();
        open(new BuilderItemsKeyScreen(context));
        clickBook();
        // Kept so the test can show that a refused value leaves this picker on screen.
        Screen picker = screen();
        clickRow(0);
        // 0 is refused as a count.
        retype("0");
        click("Confirm");
        assertSame(picker, screen());
        assertTrue(frame().contains("Enter a valid count!"));

        open(new BuilderEffectsScreen(context));
        clickBook();
        clickRow(0);
        // 256 is refused as an amplifier.
        retype("256");
        click("Confirm");
        assertTrue(frame().contains("Enter a valid amplifier!"));

        // The same context gets the date step too; 24 is refused as an hour.
        open(new BuilderDateScreen(context));
        clickBook();
        fill("HH", "24");
        click("Confirm");
        assertTrue(frame().contains("Invalid time!"));
        click("Cancel");
        // After Cancel this step still holds nothing.
        assertTrue(frame().contains("Set to: None"));
    }

    /**
     * Builds the heading the calendar is expected to show: the full English month name, a space,
     * then the year.
     */
    private static String monthLabel(YearMonth month) {
        return month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + month.getYear();
    }

    /** The calendar's grid starts on the Monday of the shown month's first week, in cells 30 wide and 16 high. */
    private static void clickDay(LocalDate day) {
        // Example: if the 1st is a Wednesday (value 3) and the day is the 15th, cell = 3 - 1 + 15
        // - 1 = 16, which is column 2 of row 2.
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() - 1 + day.getDayOfMonth() - 1;
        // For cell 16 this clicks at x 107 + 60 + 15 = 182 and y 72 + 32 + 8 = 112; the +15 and +8
        // aim at the cell's middle, and button 0 is the left button.
        screen().mouseClicked(107 + cell % 7 * 30 + 15, 72 + cell / 7 * 16 + 8, 0);
    }
}
