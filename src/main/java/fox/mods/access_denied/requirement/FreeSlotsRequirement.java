/*
 * Requirement that counts empty slots across the main inventory, the offhand and the armor slots,
 * passing when at least the configured number are empty.
 */
package fox.mods.access_denied.requirement;

import fox.mods.access_denied_api.api.core.Requirement;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class FreeSlotsRequirement extends Requirement {
    private final int count;

    public FreeSlotsRequirement(int count) {
        this.count = count;
    }

    @Override
    public boolean isSatisfied(Player player) {
        int freeSlots = 0;
        for (ItemStack stack : player.getInventory().items) {
            if (stack.isEmpty()) ++freeSlots;
        }
        // Only the first offhand entry is checked.
        if (player.getInventory().offhand.get(0).isEmpty()) ++freeSlots;
        for (ItemStack stack : player.getInventory().armor) {
            if (stack.isEmpty()) ++freeSlots;
        }
        return freeSlots >= this.count;
    }

    @Override
    public Component getMissingMessage(Player player) {
        // The message states the required number of free slots, not how many more are needed.
        return Component.translatable("access_denied.requirement.free.slots", this.count);
    }
}
