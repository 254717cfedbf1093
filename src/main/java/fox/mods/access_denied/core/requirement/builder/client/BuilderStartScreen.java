/*
 * Shows a fixed 176 by 103 panel that introduces the requirements builder, with a header title, a
 * book icon, a wrapped description and one start button that replaces this screen with
 * BuilderDimensionScreen. init must run before render: it centres the panel and records the open
 * time, and render uses both. render draws the panel, then the widgets, then the header and body
 * text, and finally hands the open time, the fade length and the panel rectangle to
 * ScreenUtils.fadeIn. No backdrop is drawn behind the panel, and the screen does not pause the
 * game.
 */
package fox.mods.access_denied.core.requirement.builder.client;

import fox.mods.access_denied.util.ScreenUtils;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public final class BuilderStartScreen extends Screen {

    // === ICON ===
    private static final ResourceLocation BOOK_ICON = ScreenUtils.BOOK_ICON;

    private final int imageWidth = 176;

    // Panel Geometry
    private final int imageHeight = 103;
    private static final int HEADER_HEIGHT = 26;
    private static final int FOOTER_HEIGHT = 28;
    private static final int CORNER_LENGTH = 8;
    // Colors
    private static final int ACCENT_COLOR = 0xFF8F5A8F;
    private static final int HEADER_BG = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int BORDER_COLOR = 0xFF444444;
    private static final int TEXT_TITLE = 0xFFE0E0E0;
    private static final int TEXT_MUTED = 0xFF999999;
    // Layout State
    private int leftPos;
    private int topPos;
    /**
     * Holds -1 until init records when the screen opened; the fade in render measures elapsed time
     * from this value.
     */
    private long openTimeMs = -1;
    private static final long FADE_IN_MS = 250;

    public BuilderStartScreen() {
        super(Component.literal("Requirements Builder"));
    }

    @Override
    protected void init() {
        super.init();
        openTimeMs = System.currentTimeMillis();

        // Integer division centres the panel, so a 427 px wide window gives leftPos (427 - 176) /
        // 2 = 125. Because the origin is recomputed here, the panel recentres whenever init runs
        // again.
        this.leftPos = (this.width - imageWidth) / 2;
        this.topPos = (this.height - imageHeight) / 2;

        // The 60 px button starts at leftPos + 58, since (176 - 60) / 2 = 58. Its top is topPos +
        // 103 - 28 + 4 = topPos + 79, so the 20 px button sits inside the 28 px footer with a 4 px
        // margin above it.
        addRenderableWidget(Button.builder(
                        Component.translatable("gui.access_denied.builder_start.button_start"),
                        b -> Minecraft.getInstance().setScreen(new BuilderDimensionScreen())
                ).bounds(this.leftPos + (imageWidth - 60) / 2, this.topPos + imageHeight - FOOTER_HEIGHT + 4, 60, 20)
                .build());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // 1. Draw Panel Structure
        renderPanel(g);

        // 2. Render Widgets (Buttons)
        super.render(g, mouseX, mouseY, partialTicks);

        // 3. Render Content (Text/Icons) on top
        renderHeaderContent(g);
        renderContentArea(g);

        // Runs last so the fade covers everything already drawn inside the panel rectangle,
        // including the button and the text.
        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
    }

    private void renderPanel(GuiGraphics g) {
        int x = leftPos;
        int y = topPos;
        int w = imageWidth;
        int h = imageHeight;

        // --- Backgrounds ---
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        // The gradient starts one row below the header and leaves row y + 26 free for the accent
        // line drawn below. It stops at the footer top, y + 75.
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + h - FOOTER_HEIGHT, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x, y + h - FOOTER_HEIGHT, x + w, y + h, HEADER_BG);

        // --- Accents (Lines) ---
        int accentSpace = 4;
        // Both accent lines are 1 px tall and inset 4 px on each side. The footer line shares its
        // row with the first row of the footer fill and is drawn after it, so it stays visible.
        g.fill(x + accentSpace, y + HEADER_HEIGHT, x + w - accentSpace, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + accentSpace, y + h - FOOTER_HEIGHT, x + w - accentSpace,  y + h - FOOTER_HEIGHT + 1, ACCENT_COLOR);

        // --- Borders ---
        g.fill(x, y, x + w, y + 1, BORDER_COLOR); // Top
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR); // Bottom
        g.fill(x, y, x + 1, y + h, BORDER_COLOR); // Left
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR); // Right

        // --- Corners ---
        int c = CORNER_LENGTH;
        // Top-Left
        g.fill(x, y, x + c, y + 1, ACCENT_COLOR);
        g.fill(x, y, x + 1, y + c, ACCENT_COLOR);
        // Top-Right
        g.fill(x + w - c, y, x + w, y + 1, ACCENT_COLOR);
        g.fill(x + w - 1, y, x + w, y + c, ACCENT_COLOR);
        // Bottom-Left
        g.fill(x, y + h - 1, x + c, y + h, ACCENT_COLOR);
        g.fill(x, y + h - c, x + 1, y + h, ACCENT_COLOR);
        // Bottom-Right
        g.fill(x + w - c, y + h - 1, x + w, y + h, ACCENT_COLOR);
        g.fill(x + w - 1, y + h - c, x + w, y + h, ACCENT_COLOR);
    }

    private void renderHeaderContent(GuiGraphics g) {
        //Title
        g.drawString(this.font, this.title, leftPos + 12, topPos + 12, TEXT_TITLE, false);
        // Line
        int titleW = this.font.width(this.title);
        // The underline is one pixel tall, 10 px below the title's top, and exactly as wide as the
        // rendered title text.
        g.fill(leftPos + 12, topPos + 12 + 10, leftPos + 12 + titleW, topPos + 12 + 11, ACCENT_COLOR);
    }

    private void renderContentArea(GuiGraphics g) {
        // 1. Draw Icon
        int iconX = leftPos + (imageWidth - 16) / 2;
        int iconY = topPos + HEADER_HEIGHT + 8; // Positioned just under the header

        g.blit(BOOK_ICON, iconX, iconY, 0, 0, 16, 16, 16, 16);

        // 2. Draw Description
        Font f = this.font;
        FormattedText desc = Component.literal("Setup Requirements, the easy way.");
        // Wraps the text to 152 px, which leaves 12 px on each side. Each resulting line is
        // centred on its own width below.
        List<FormattedCharSequence> lines = f.split(desc, imageWidth - 24);

        // The text starts 4 px below the icon, at topPos + 54. Each following line moves down by
        // the font's line height plus 1 px.
        int textY = iconY + 16 + 4;
        for (FormattedCharSequence line : lines) {
            int lineW = f.width(line);
            g.drawString(f, line, leftPos + (imageWidth - lineW) / 2, textY, TEXT_MUTED, false);
            textY += f.lineHeight + 1;
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Empty, so no background is drawn behind the panel
    }

    /**
     * Opens a new instance each time; the pause-menu builder button calls this.
     */
    public static void open() {
        Minecraft.getInstance().setScreen(new BuilderStartScreen());
    }
}
