/*
 * Same check-and-remove contract as the accessory slot service, but for trinket slots, plus a
 * loaded flag.
 */
package fox.mods.access_denied.platform.services;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public interface IPlatformTrinkets {
    
    boolean isModLoaded();
    
    boolean hasTrinket(Player player, Item item);
    
    void removeTrinket(Player player, Item item);
}
