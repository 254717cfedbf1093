// Stand-in for Minecraft's DisplayInfo: how an advancement shows (title and icon).
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class DisplayInfo {
    private final ItemStack icon;
    private final Component title;
    private final Component description;

    /**
     * Only icon, title and description are kept; Minecraft's DisplayInfo also holds the frame
     * type, background and the toast, announce and hidden flags.
     */
    public DisplayInfo(ItemStack icon, Component title, Component description) {
        this.icon = icon;
        this.title = title;
        this.description = description;
    }

    public ItemStack getIcon() { return icon; }
    public Component getTitle() { return title; }
    public Component getDescription() { return description; }
}
