package fox.mods.access_denied.integration.curios;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * The only class that touches the Curios API.
 */
public class Curios {
  public static boolean hasItemInSlot(Player player, Item item) {
    return CuriosApi.getCuriosInventory(player).flatMap(inventory -> inventory.findFirstCurio(item)).isPresent();
  }

  /**
   * Takes one of the item from the first curio slot holding it.
   */
  public static void removeItemFromSlot(Player player, Item item) {
    CuriosApi.getCuriosInventory(player).ifPresent(inventory -> inventory.findFirstCurio(item).ifPresent(found -> {
      found.stack().shrink(1);
      if (found.stack().isEmpty())
        inventory.setEquippedCurio(found.slotContext().identifier(), found.slotContext().index(), ItemStack.EMPTY);
    }));
  }
}
