/*
 * Draws a bordered button that shows only an accent dot while collapsed and, while hovered, grows
 * leftwards over EXPAND_MS milliseconds to reveal its label. Each frame, renderWidget moves
 * expandProgress using wall-clock time, derives the drawn width from it, then paints the box, the
 * dot and the faded, clipped text. The widget's own bounds stay at the expanded width, so hover
 * and clicks register across the whole area even when collapsed. A click runs the supplied
 * callback.
 */
package fox.mods.access_denied.client.screen.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class ExpandingButton extends AbstractWidget {

    private static final int BG_COLOR = 0xEE141414;
    private static final int BORDER_COLOR = 0xFF444444;
    private static final int ACCENT_COLOR = 0xFF8F5A8F;
    private static final int TEXT_COLOR = 0xFFB0B0B0;

    private final int dotSize;
    private final int collapsedWidth;
    private final Component expandedLabel;
    private final OnPress onPress;

    /**
     * Runs from 0 (collapsed) to 1 (expanded) and moves linearly toward the hover target in
     * renderWidget.
     */
    private float expandProgress = 0f;
    private long lastFrameMs = System.currentTimeMillis();
    private static final long EXPAND_MS = 150;

    @FunctionalInterface
    public interface OnPress {
        void onPress();
    }

    public ExpandingButton(int x, int y, int collapsedWidth, int expandedWidth, int height,
                           int dotSize, Component expandedLabel, OnPress onPress) {
        // The label is the widget message, which narration reads; renderWidget draws it by hand.
        super(x, y, expandedWidth, height, expandedLabel);
        this.dotSize = dotSize;
        this.collapsedWidth = collapsedWidth;
        this.expandedLabel = expandedLabel;
        this.onPress = onPress;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        long now = System.currentTimeMillis();
        // Clamped at 0 so that a clock step backwards cannot move progress the wrong way. The
        // first frame measures from construction, which can be a long gap, but the min and max
        // below cap the result at the target.
        long dt = Math.max(0, now - lastFrameMs);
        lastFrameMs = now;

        float target = isHovered() ? 1f : 0f;
        // A full sweep takes 150 ms. For example, a 50 ms frame gives a step of 0.33, so three
        // such frames open the button fully.
        float step = (float) dt / (float) EXPAND_MS;
        if (expandProgress < target) expandProgress = Math.min(target, expandProgress + step);
        else if (expandProgress > target) expandProgress = Math.max(target, expandProgress - step);

        int fullWidth = this.getWidth();
        // With collapsedWidth 20, width 100 and progress 0.5, this gives 20 + 80 * 0.5 = 60, drawn
        // from getX() + 40.
        int currentWidth = Math.round(collapsedWidth + (fullWidth - collapsedWidth) * expandProgress);

        // The button grows leftwards, keeping its right edge fixed
        int drawX = getX() + (fullWidth - currentWidth);
        int drawY = getY();
        int h = getHeight();

        g.fill(drawX, drawY, drawX + currentWidth, drawY + h, BG_COLOR);
        g.fill(drawX, drawY, drawX + currentWidth, drawY + 1, BORDER_COLOR);
        g.fill(drawX, drawY + h - 1, drawX + currentWidth, drawY + h, BORDER_COLOR);
        g.fill(drawX, drawY, drawX + 1, drawY + h, BORDER_COLOR);
        g.fill(drawX + currentWidth - 1, drawY, drawX + currentWidth, drawY + h, BORDER_COLOR);

        // Centres the dot in the rightmost collapsedWidth pixels. Since drawX + currentWidth
        // always equals getX() + fullWidth, the dot stays still while the box grows.
        int dotX = drawX + currentWidth - collapsedWidth / 2 - dotSize / 2;
        int dotY = drawY + (h - dotSize) / 2;
        g.fill(dotX, dotY, dotX + dotSize, dotY + dotSize, ACCENT_COLOR);

        // The label stays hidden until the button is 20% open. After that its alpha follows
        // progress, so 0.6 gives 153.
        if (expandProgress > 0.2f) {
            int alpha = Math.min(255, Math.round(expandProgress * 255f));
            int color = (alpha << 24) | 0xB0B0B0;
            int textX = drawX + 5;
            int textY = drawY + (h - 8) / 2;

            // Clips the label to the current box so the text cannot spill past the partly open
            // left edge. The scissor must be disabled again after drawing.
            g.enableScissor(drawX, drawY, drawX + currentWidth, drawY + h);
            g.drawString(Minecraft.getInstance().font, expandedLabel, textX, textY, color, false);
            g.disableScissor();
        }
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress.onPress();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        this.defaultButtonNarrationText(output);
    }
}
