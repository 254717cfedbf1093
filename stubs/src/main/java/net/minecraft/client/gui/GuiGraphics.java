// Stand-in for Minecraft's GuiGraphics: draws nothing, but keeps the text drawn (strings and tooltips) so that
// a run can read what a screen shows.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final List<String> strings = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    /** The text drawn so far, in drawing order. */
    public List<String> strings() { return strings; }

    public PoseStack pose() { return pose; }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        strings.add(text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) { return drawString(font, text.getString(), x, y, color, dropShadow); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) { return drawString(font, text.getString(), x, y, color, dropShadow); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }

    /**
     * A tooltip's text is recorded whenever this is called, wherever the mouse is, and goes into
     * the same list as drawn strings.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) { strings.add(text.getString()); }
    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) { lines.forEach(l -> strings.add(l.getString())); }

    /**
     * Fills, gradients, items and textures leave no trace; only text reaches strings().
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {}
    public void fillGradient(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {}
    /**
     * The scissor is ignored, so text outside the clipped area is still recorded, unlike what
     * Minecraft would show on screen.
     */
    public void enableScissor(int minX, int minY, int maxX, int maxY) {}
    public void disableScissor() {}
    public void renderItem(ItemStack stack, int x, int y) {}
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {}
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {}
}
