// Stand-in for Minecraft's Component: chat text, literal or translated, with style and siblings.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.List;

public interface Component extends FormattedText {
    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    default MutableComponent copy() {
        MutableComponent copy = new MutableComponent(getContents());
        copy.setStyle(getStyle());
        getSiblings().forEach(copy::append);
        return copy;
    }

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(getContents().resolve());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new ComponentContents.Literal(text));
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(new ComponentContents.Translatable(key, List.of()));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new ComponentContents.Translatable(key, Arrays.asList(args)));
    }
}
