// Stand-in for Minecraft's FormattedCharSequence: one laid-out line of text.
package net.minecraft.util;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public interface FormattedCharSequence extends FormattedText {
    static FormattedCharSequence forward(String text, Style style) {
        return () -> text;
    }
}
