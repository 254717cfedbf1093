/*
 * With curios marked loaded, tests that the itemsKey requirement counts a diamond worn in a curio
 * slot together with the inventory. One diamond in the inventory falls short of the two needed, so
 * the first trip is refused. Once a second diamond is worn in the necklace slot the trip succeeds,
 * and both diamonds are taken.
 */
package fox.mods.access_denied.integration;

import static fox.mods.access_denied.TestGame.file;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fox.mods.access_denied.TestGame;

import host.Host;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** With the curios mod present, a worn item counts toward itemsKey. */
class CuriosTest {
    @BeforeAll
    static void start() {
        ModList.get().setLoaded("curios", true);
        // The single item entry asks for two diamonds.
        TestGame.boot(Map.of("nether.json", file("minecraft:the_nether", "",
                "{\"type\": \"itemsKey\", \"items\": [{\"item\": \"minecraft:diamond\", \"amount\": 2, \"property\": 2}]}")));
    }

    @Test
    void anItemWornInACurioSlotCountsAndIsTakenWhenTheInventoryFallsShort() {
        ServerPlayer player = Host.join("Wearer", false, false);
        player.getInventory().add(new ItemStack(Items.DIAMOND));
        Host.travel(player, Level.NETHER);
        // One diamond in the inventory is not enough, and the refusal takes nothing: the same
        // diamond still counts on the next trip.
        assertEquals(Level.OVERWORLD, player.level().dimension());

        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(player).orElseThrow();
        curios.setEquippedCurio("necklace", 0, new ItemStack(Items.DIAMOND));
        Host.travel(player, Level.NETHER);

        assertEquals(Level.NETHER, player.level().dimension());
        // On success the items are consumed: the inventory's only diamond is gone and, since it
        // fell one short, the worn one is taken as well.
        assertTrue(player.getInventory().items.stream().allMatch(ItemStack::isEmpty));
        assertTrue(curios.findFirstCurio(Items.DIAMOND).isEmpty());
    }
}
