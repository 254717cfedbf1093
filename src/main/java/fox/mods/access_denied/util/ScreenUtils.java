/*
 * Shared drawing and formatting helpers for builder screens: an animated error line, a fade-in
 * overlay, text truncation, a focus outline, compact counts and small check and cross marks. All
 * drawing goes through GuiGraphics fills with ARGB colours. The animated helpers hold no state;
 * callers pass the timestamps they record, and each frame's look is computed from the time elapsed
 * since then.
 */
package fox.mods.access_denied.util;

import fox.mods.access_denied_api.api.builder.BuilderScreen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.resources.ResourceLocation;

public class ScreenUtils {

    public static final ResourceLocation SEARCH_ICON =
        ResourceLocation.tryParse("access_denied:textures/gui/search.png");
    public static final ResourceLocation BOOK_ICON =
        ResourceLocation.fromNamespaceAndPath("minecraft", "textures/item/written_book.png");

    public static void renderFancyError(GuiGraphics guiGraphics, int leftPos, int topPos, boolean hasActiveError, long lastErrorTimeMs, int imageWidth, Font font, BuilderScreen builderScreen) {
        int errorX = leftPos + 12;
        int errorY = topPos + 4;
        if (hasActiveError) {
            // For the first 300 ms the text shakes three full sine cycles with a 3 px amplitude
            // that fades linearly; at 25 ms, t = 1/12 and the offset is (int)(1 * 3 * 11/12) = 2.
            long sinceError = System.currentTimeMillis() - lastErrorTimeMs;
            long shakeDurationMs = 300L;
            if (sinceError < shakeDurationMs) {
                float t = (float) sinceError / shakeDurationMs;
                float decay = 1.0f - t;
                int amplitudePx = 3;
                errorX += (int) (Math.sin(t * Math.PI * 6) * amplitudePx * decay);
            }
            long flashDurationMs = 400L;
            if (sinceError < flashDurationMs) {
                float t = (float) sinceError / flashDurationMs;
                // The red flash fades from alpha 90 to 0 over 400 ms; at 200 ms alpha is 45.
                int alpha = (int) ((1.0f - t) * 90.0f);
                guiGraphics.fill(leftPos + 8, topPos + 2, leftPos + imageWidth - 8, topPos + 14,
                    (alpha << 24) | 0xFF3B30);
            }
            // The marker moves with the shaken text because it uses the same errorX.
            guiGraphics.drawString(font, "!", errorX - 7, errorY, 0xFFFF5555, true);
        }
        // Called whether or not an error is active, so the message is drawn at the unshaken
        // position once the flag is off.
        builderScreen.showError(guiGraphics, errorX, errorY);
    }

    public static String truncateForWidth(String text, int maxWidth, Font font) {
        if (maxWidth <= 0) {
            return "";
        }
        if (font.width(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "...";
        String working = text;
        // Drops one character at a time until text plus "..." fits; if nothing fits, "..." alone
        // is returned even when it is wider than maxWidth.
        while (!working.isEmpty() && font.width(working + ellipsis) > maxWidth) {
            working = working.substring(0, working.length() - 1);
        }
        return working + ellipsis;
    }

    public static void fadeIn(long openTimeMs, long fadeInMs, GuiGraphics guiGraphics, int leftPos, int topPos, int imageWidth, int imageHeight) {
        // A negative open time means the screen has not recorded one, so no overlay is drawn.
        if (openTimeMs >= 0) {
            long elapsed = System.currentTimeMillis() - openTimeMs;
            if (elapsed < fadeInMs) {
                float t = Math.max(0f, Math.min(1f, (float) elapsed / (float) fadeInMs));
                // A black overlay fades from opaque to clear; halfway through a 250 ms fade alpha
                // is 127, giving 0x7F000000.
                int alpha = (int) ((1f - t) * 255);
                int overlay = (alpha << 24);
                guiGraphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, overlay);
            }
        }
    }

    public static Integer parseIntSafe(String s) {
        try {
            // Integer.parseInt also throws NumberFormatException for null or surrounding spaces,
            // so those return null too.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static void drawInputOutline(GuiGraphics g, EditBox input, int glow) {
        if (input == null) return;
        // The 1 px ring is drawn just outside the box and only while it has focus.
        if (!input.isFocused()) return;
        int x = input.getX() - 1;
        int y = input.getY() - 1;
        int w = input.getWidth() + 2;
        int h = input.getHeight() + 2;
        g.fill(x, y, x + w, y + 1, glow);
        g.fill(x, y + h - 1, x + w, y + h, glow);
        g.fill(x, y, x + 1, y + h, glow);
        g.fill(x + w - 1, y, x + w, y + h, glow);
    }

    public static String formatCount(Integer count) {
        if(count == null) return "Unknown";
        // Values are truncated, not rounded: 1999 becomes "1k" and 1500000 becomes "1M"; negatives
        // are printed unchanged.
        if(count >= 1_000_000_000) return (count / 1_000_000_000) + "B";
        if(count >= 1_000_000) return (count / 1_000_000) + "M";
        if(count >= 1_000) return (count / 1_000) + "k";
        return String.valueOf(count);
    }

    public static void drawInputDarkerBg(GuiGraphics g, int x, int y, EditBox input, int inputBg) {
        // The fill extends 2 px above, below and right of the input, starting 4 px in from x.
        g.fill(x + 4, input.getY() - 2, input.getX() + input.getWidth() + 2, input.getY() + input.getHeight() + 2, inputBg);
    }

    public static void drawCheck(GuiGraphics g, int x, int y, int size, int color) {
        // For size 12, thickness is 2 and the tick runs from (0, 6) to (4, 10) to (11, 1) relative
        // to x, y.
        int thickness = Math.max(1, size / 6);
        drawLineSegment(g,
            x + (int) (size * 0.05),
            y + (int) (size * 0.55),
            x + (int) (size * 0.4),
            y + (int) (size * 0.85),
            thickness, color);
        drawLineSegment(g,
            x + (int) (size * 0.4),
            y + (int) (size * 0.85),
            x + (int) (size * 0.95),
            y + (int) (size * 0.15),
            thickness, color);
    }

    public static void drawCross(GuiGraphics g, int x, int y, int size, int color) {
        int thickness = Math.max(1, size / 6);
        drawLineSegment(g,
            x + (int) (size * 0.15),
            y + (int) (size * 0.15),
            x + (int) (size * 0.85),
            y + (int) (size * 0.85),
            thickness, color);
        drawLineSegment(g,
            x + (int) (size * 0.85),
            y + (int) (size * 0.15),
            x + (int) (size * 0.15),
            y + (int) (size * 0.85),
            thickness, color);
    }

    // Approximates a thick line by stamping squares along it
    private static void drawLineSegment(GuiGraphics g, int x1, int y1, int x2, int y2, int thickness, int color) {
        // Using the larger axis difference gives at least one stamp per pixel; the +1 and the
        // inclusive loop add extra overlapping stamps at the ends.
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) + 1;
        for (int i = 0; i <= steps; i++) {
            float t = steps == 0 ? 0 : (float) i / (float) steps;
            int px = Math.round(x1 + (x2 - x1) * t);
            int py = Math.round(y1 + (y2 - y1) * t);
            // Each square is anchored at its top-left corner, so thick lines extend right and down
            // from the ideal path.
            g.fill(px, py, px + thickness, py + thickness, color);
        }
    }
}
