// Stand-in for Minecraft's Style: colour and text decoration of a component.
package net.minecraft.network.chat;

import org.jetbrains.annotations.Nullable;

import net.minecraft.ChatFormatting;

public record Style(@Nullable Integer color, @Nullable Boolean bold, @Nullable Boolean italic) {
    public static final Style EMPTY = new Style(null, null, null);

    public Style withColor(int rgb) { return new Style(rgb, bold, italic); }
    public Style withColor(ChatFormatting format) { return applyFormat(format); }
    public Style withBold(@Nullable Boolean bold) { return new Style(color, bold, italic); }
    public Style withItalic(@Nullable Boolean italic) { return new Style(color, bold, italic); }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case RESET -> EMPTY;
            default -> format.getColor() != null ? withColor(format.getColor()) : this;
        };
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return style;
    }
}
