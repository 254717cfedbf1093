/*
 * Thin static pass-through: checks for, or removes, a given item in a player's Curios slots by
 * forwarding straight to Curios.
 */
package fox.mods.access_denied.integration.curios;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public class CuriosImpl {
  public static boolean hasItemInSlot(Player player, Item item) {
    return Curios.hasItemInSlot(player, item);
  }

  public static void removeItemFromSlot(Player player, Item item) {
    Curios.removeItemFromSlot(player, item);
  }
}
