/*
 * NeoForge accessory service that checks the curios mod is loaded before each delegating call to
 * CuriosImpl, so this class reaches CuriosImpl only when that mod is present.
 */
package fox.mods.access_denied.platform.services;

import fox.mods.access_denied.integration.curios.CuriosImpl;
import fox.mods.access_denied.platform.Services;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public class NFCurios implements IPlatformCurios{
    
    @Override
    public boolean isModLoaded() {
        return Services.PLATFORM.isModLoaded("curios");
    }
    
    @Override
    public boolean hasItemInSlot(Player player, Item item) {
        // With the mod absent nothing can sit in its slots, so the answer is false.
        if (!isModLoaded()) return false;
        return CuriosImpl.hasItemInSlot(player, item);
    }
    
    @Override
    public void removeItemFromSlot(Player player, Item item) {
        // Removal becomes a no-op when the mod is absent.
        if (!isModLoaded()) return;
        CuriosImpl.removeItemFromSlot(player, item);
    }
}
