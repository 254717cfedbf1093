/*
 * Boots with three requirement files and drives the viewer as a player: the dimension list, each
 * dimension's status view, Back, the client status cache, and the pick-list of outdated files.
 * After each click that opens a status view, a tick runs before the frame is read. The tests share
 * one booted game and run in name order, which matters because one of them rewrites the
 * requirement files.
 */
package fox.mods.access_denied.client;

import static fox.mods.access_denied.Gui.click;
import static fox.mods.access_denied.Gui.clickRow;
import static fox.mods.access_denied.Gui.frameAt;
import static fox.mods.access_denied.Gui.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fox.mods.access_denied.TestGame;
import fox.mods.access_denied.client.cache.ClientDimensionStatusCache;
import fox.mods.access_denied.client.screen.DimensionsRequirementsScreen;
import fox.mods.access_denied.client.screen.OutdatedRequirementViewerScreen;
import fox.mods.access_denied.network.packet.GetAllDimensionStatusPacket;
import fox.mods.access_denied.platform.Services;

import host.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The requirements viewer: the list of dimensions, the status view of the one chosen, Back; the outdated files pick-list. */
@TestMethodOrder(MethodOrderer.MethodName.class) // the first test opens a status view before any status arrived
class RequirementsViewerTest {
    private static Minecraft mc;

    @BeforeAll
    static void start() {
        // old.json carries protocol 7; it is the file the outdated pick-list offers at row 0 in
        // the last test.
        TestGame.boot(Map.of(
                "nether.json", TestGame.NETHER_LEVEL_30_HEALTH_10,
                "end.json", TestGame.END_DISABLED,
                "old.json", "{\"dimension\": \"minecraft:overworld\", \"protocol\": 7}"));
        mc = Host.client();
    }

    private static List<String> labels() {
        // Every child must be an AbstractWidget, or the cast throws.
        return mc.screen.children().stream().map(w -> ((AbstractWidget) w).getMessage().getString()).toList();
    }

    @Test
    void theViewerShowsThisPlayersStatusForEachDimension() {
        ServerPlayer steve = Host.join("Steve", false, true);
        // Level 12 against the 30 required leaves 18, the figure the tooltip gives below.
        steve.experienceLevel = 12;
        mc.setScreen(new DimensionsRequirementsScreen()); // what the pause menu's viewer button opens

        // The dimension type minecraft:overworld_caves is not playable.
        assertEquals(List.of("Overworld", "The Nether", "The End"), labels());

        click("The Nether");
        mc.runTick();
        // Rows start 52 px down the screen, 20 px each; the tooltip says what is missing.
        List<String> firstRow = frameAt(150, 60);
        assertTrue(firstRow.containsAll(List.of("The Nether", "1/2 Met", "Xp Level", "Health", "Get another x18 experience levels")));
        assertTrue(frameAt(150, 80).contains("You completed this!"));

        click("Back");
        assertInstanceOf(DimensionsRequirementsScreen.class, mc.screen);
        click("The End");
        mc.runTick();
        // Long messages are drawn wrapped, one string a line.
        assertTrue(String.join(" ", mc.lastFrame().strings()).contains("The access to this dimension is denied."));

        click("Back");
        click("Overworld");
        mc.runTick();
        assertTrue(String.join(" ", mc.lastFrame().strings()).contains("This dimension has no requirements."));
    }

    @Test
    void whatChangedIsShownOnceTheStaleStatusIsRefreshed() throws InterruptedException {
        ServerPlayer alex = Host.join("Alex", false, true);
        alex.experienceLevel = 12;
        mc.setScreen(new DimensionsRequirementsScreen());
        click("The Nether");
        mc.runTick();
        // At level 12 only one of the two requirements is met.
        assertTrue(mc.lastFrame().strings().contains("1/2 Met"));

        click("Back");
        // At 30 the level requirement is met as well.
        alex.experienceLevel = 30;
        Thread.sleep(3100); // the status is asked again when it is older than 3 seconds
        click("The Nether");
        mc.runTick();
        assertTrue(mc.lastFrame().strings().contains("2/2 Met"));
    }

    @Test
    void viewingTakesNoKeyItems() {
        // This test comes after the viewer test in name order, so its change of end.json to an
        // item requirement cannot reach what that test shows. nether.json and old.json are passed
        // again unchanged.
        TestGame.requirements(Map.of("nether.json", TestGame.NETHER_LEVEL_30_HEALTH_10, "end.json", TestGame.file("minecraft:the_end", "",
                "{\"type\": \"itemsKey\", \"items\": [{\"item\": \"minecraft:diamond\", \"amount\": 1, \"property\": 1}]}"),
                "old.json", "{\"dimension\": \"minecraft:overworld\", \"protocol\": 7}"));
        ServerPlayer holder = Host.join("Holder", false, true);
        // A single diamond meets the itemsKey requirement of one diamond.
        holder.getInventory().add(new ItemStack(Items.DIAMOND));
        Services.PACKET.sendToServer(new GetAllDimensionStatusPacket()); // what the status view asks for
        mc.runTick();

        assertTrue(ClientDimensionStatusCache.get("minecraft:the_end").requirements().getFirst().satisfied());
        // The diamond is still in the first slot after the status was worked out.
        assertEquals(1, holder.getInventory().items.get(0).getCount());
    }

    @Test
    void whoClicksAnOutdatedFileInItsListPicksIt() {
        Host.join("Op", true, true);
        Screen parent = new DimensionsRequirementsScreen();
        List<String> picked = new ArrayList<>();
        // Nothing in the mod opens this pick-list; it is opened as a caller would.
        open(new OutdatedRequirementViewerScreen(parent, Set.of(), picked::add));
        clickRow(0);
        assertEquals(List.of("old.json"), picked);
        // Picking closes the list and returns to the parent that was passed in.
        assertSame(parent, mc.screen);
    }
}
