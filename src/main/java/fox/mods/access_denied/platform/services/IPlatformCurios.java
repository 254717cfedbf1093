/*
 * Abstracts checking and removing an item in a player's accessory slots, plus a flag for whether
 * that accessory mod is loaded.
 */
package fox.mods.access_denied.platform.services;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public interface IPlatformCurios {
    boolean isModLoaded();
    
    boolean hasItemInSlot(Player player, Item item);
    
    void removeItemFromSlot(Player player, Item item);
}
