/*
 * Requirement that the player holds given amounts of items, optionally taking them when checked.
 * Each ItemKey names an item, an amount and a property id. hasEnough counts the main inventory and
 * may add one each for a matching Curios slot or trinket when those integrations are enabled.
 * isSatisfied validates every entry before removing anything, then consumes according to the
 * property. isHeld runs the same validation without removal, and getMissingMessage repeats the
 * counting to report deficits.
 */
package fox.mods.access_denied.requirement;

import fox.mods.access_denied.CommonClass;
import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.utils.RegistriesUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ItemsKeyRequirement extends Requirement {
    private final List<ItemKey> items;

    public ItemsKeyRequirement(List<ItemKey> items) {
        this.items = items;
    }

    /**
     * Has side effects: a passing check removes items, so each successful call consumes again.
     */
    @Override
    public boolean isSatisfied(Player player) {
        // First pass: validate all requirements without modifying anything
        for (ItemKey entry : this.items) {
            // Any short entry fails before the second pass, so nothing is taken unless every entry
            // is met.
            if (!hasEnough(player, entry)) return false;
        }

        // Second pass: remove consumed items
        for (ItemKey entry : this.items) {
            ItemKeyProperty property = ItemKeyProperty.fromId(entry.property());
            // PASS entries, including unknown property ids that fromId maps to PASS, only need to
            // be held.
            if (property == ItemKeyProperty.PASS) continue;

            Item item = RegistriesUtils.itemFromRegistryName(entry.item());
            // Entries that resolve to air were treated as satisfied by hasEnough and have nothing
            // to remove.
            if (item == Items.AIR) continue;

            // CONSUME takes one item whatever the amount, while CONSUME_ALL takes the full amount;
            // with amount 3 that is 1 versus 3.
            int toConsume = property == ItemKeyProperty.CONSUME_ALL ? entry.amount() : 1;

            // Inventory stacks are drained first. Any remainder is removed one item per call from
            // Curios slots, then from trinkets, and each loop stops when nothing matching is left.
            int stillNeeded = consumeFromInventory(player, item, toConsume);
            if (stillNeeded > 0 && CommonClass.curios) {
                while (stillNeeded > 0 && Services.CURIOS.hasItemInSlot(player, item)) {
                    Services.CURIOS.removeItemFromSlot(player, item);
                    stillNeeded--;
                }
            }
            if (stillNeeded > 0 && CommonClass.trinkets) {
                while (stillNeeded > 0 && Services.TRINKETS.hasTrinket(player, item)) {
                    Services.TRINKETS.removeTrinket(player, item);
                    stillNeeded--;
                }
            }
        }

        return true;
    }

    /**
     * The first pass of isSatisfied alone: true when every item is held. Nothing is taken.
     */
    public boolean isHeld(Player player) {
        // An empty item list gives true from allMatch.
        return this.items.stream().allMatch(entry -> hasEnough(player, entry));
    }

    private static boolean hasEnough(Player player, ItemKey entry) {
        Item item = RegistriesUtils.itemFromRegistryName(entry.item());
        // An item name that resolves to air is treated as held.
        if (item == Items.AIR) return true;
        int required = entry.amount();
        int available = countInInventory(player, item);
        // Curios and trinkets add at most one each, and only when the inventory alone is short.
        // E.g. 2 required with 1 in the inventory and one in a Curios slot gives 2, which passes.
        if (available < required && CommonClass.curios && Services.CURIOS.hasItemInSlot(player, item))
            available += 1;
        if (available < required && CommonClass.trinkets && Services.TRINKETS.hasTrinket(player, item))
            available += 1;
        return available >= required;
    }

    private static int countInInventory(Player player, Item item) {
        int total = 0;
        // Only the main items list is counted; offhand and armor stacks are not.
        for (int slot = 0; slot < player.getInventory().items.size(); slot++) {
            ItemStack stack = player.getInventory().items.get(slot);
            if (stack.is(item))
                total += stack.getCount();
        }
        return total;
    }

    /**
     * Removes up to {@code amount} items from the player's raw inventory slots.
     * Returns the remaining amount that could NOT be satisfied from the inventory
     * (to be taken from equipment slots).
     */
    private static int consumeFromInventory(Player player, Item item, int amount) {
        int remaining = amount;
        for (int slot = 0; slot < player.getInventory().items.size() && remaining > 0; slot++) {
            ItemStack stack = player.getInventory().items.get(slot);
            if (stack.is(item)) {
                // Takes from each matching stack as much as is still needed; e.g. 5 needed from
                // stacks of 3 and 4 takes 3 and then 2.
                int take = Math.min(remaining, stack.getCount());
                stack.shrink(take);
                remaining -= take;
                if (stack.isEmpty()) {
                    // An emptied stack is replaced by the shared ItemStack.EMPTY instance.
                    player.getInventory().items.set(slot, ItemStack.EMPTY);
                }
            }
        }
        return remaining;
    }

    @Override
    public Component getMissingMessage(Player player) {
        List<String> missing = new ArrayList<>();
        for (ItemKey entry : this.items) {
            Item item = RegistriesUtils.itemFromRegistryName(entry.item());
            // Air entries never appear in the message, matching hasEnough treating them as held.
            if (item == Items.AIR) continue;
            int required = entry.amount();
            int available = countInInventory(player, item);
            // The counting matches hasEnough, so the message and the check agree on which entries
            // are short.
            if (available < required && CommonClass.curios && Services.CURIOS.hasItemInSlot(player, item))
                available += 1;
            if (available < required && CommonClass.trinkets && Services.TRINKETS.hasTrinket(player, item))
                available += 1;
            if (available < required) {
                String name = item.getName(item.getDefaultInstance()).getString();
                // E.g. 4 required with 1 available gives "x3" followed by the item's name; the
                // count is written as a plain number here.
                int deficit = required - available;
                missing.add("x" + deficit + " " + name);
            }
        }
        return Component.translatable("access_denied.requirement.items", String.join(", ", missing));
    }

    /**
     * amount is both the required count and, for CONSUME_ALL, how many are taken; property holds
     * an ItemKeyProperty id.
     */
    public record ItemKey(String item, int amount, int property) {
    }

    /**
     * How an item key is handled after a successful check: kept, one taken, or the full amount
     * taken.
     */
    public enum ItemKeyProperty {
        PASS(0, "Pass"),
        CONSUME(1, "Consume"),
        CONSUME_ALL(2, "Consume All");

        private final int id;
        private final String displayName;

        ItemKeyProperty(int id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }

        public int getId() {
            return id;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * Linear lookup by id; any id without a match falls back to PASS, so nothing is consumed.
         */
        public static ItemKeyProperty fromId(int id) {
            for (ItemKeyProperty property : values()) {
                if (property.getId() == id) {
                    return property;
                }
            }
            return PASS;
        }
    }
}
