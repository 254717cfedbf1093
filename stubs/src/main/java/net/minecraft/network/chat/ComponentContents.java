// Stand-in for Minecraft's ComponentContents: literal text or a translation key with arguments.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.locale.Language;

public interface ComponentContents {
    String resolve();

    record Literal(String text) implements ComponentContents {
        @Override public String resolve() { return text; }
    }

    record Translatable(String key, List<Object> args) implements ComponentContents {
        /** Fills %s and %n$s with the arguments (components are read as strings, null as "null"); %% is a percent sign. */
        @Override public String resolve() {
            String pattern = Language.getInstance().getOrDefault(key);
            StringBuilder sb = new StringBuilder();
            int next = 0;
            for (int i = 0; i < pattern.length(); i++) {
                char c = pattern.charAt(i);
                if (c != '%' || i + 1 >= pattern.length()) {
                    sb.append(c);
                    continue;
                }
                if (pattern.charAt(i + 1) == '%') {
                    sb.append('%');
                    i++;
                } else if (pattern.charAt(i + 1) == 's') {
                    sb.append(arg(next++));
                    i++;
                } else {
                    int end = i + 1;
                    while (end < pattern.length() && Character.isDigit(pattern.charAt(end))) end++;
                    if (end > i + 1 && pattern.startsWith("$s", end)) {
                        sb.append(arg(Integer.parseInt(pattern.substring(i + 1, end)) - 1));
                        i = end + 1;
                    } else {
                        sb.append(c);
                    }
                }
            }
            return sb.toString();
        }

        /**
         * An index out of range gives an empty string here; in Minecraft it makes the whole
         * translation fall back to its unformatted pattern.
         */
        private String arg(int index) {
            if (index < 0 || index >= args.size()) return "";
            Object arg = args.get(index);
            return arg instanceof Component component ? component.getString() : String.valueOf(arg);
        }
    }
}
