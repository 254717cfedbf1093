/*
 * Final step of the requirement builder: it shows a book icon, a short centered message and a
 * finish button. The button serializes the collected BuilderContext to JSON and sends it through
 * the platform packet service. Unlike the other steps, it extends the plain Screen and keeps its
 * own reference to the context, so it has no next button or validation, and the finish button is
 * its only widget. Drawing follows the same order as the other steps: hand-painted panel, then
 * widgets, then header, content and fade.
 */
package fox.mods.access_denied.core.requirement.builder.client;

import fox.mods.access_denied.core.requirement.builder.RequirementFactory;
import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.core.BuilderContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public final class BuilderFinishScreen extends Screen {

    private static final ResourceLocation BOOK_ICON = ScreenUtils.BOOK_ICON;

    // --- Layout Dimensions ---
    private final int imageWidth = 176;
    private final int imageHeight = 103;

    // --- UI Config ---
    private static final int HEADER_HEIGHT = 26;
    private static final int FOOTER_HEIGHT = 28;
    private static final int CORNER_LENGTH = 8;

    // --- Colors ---
    private static final int ACCENT_COLOR = 0xFF8F5A8F;

    private static final int HEADER_BG = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int BORDER_COLOR = 0xFF444444;

    private static final int TEXT_TITLE = 0xFFE0E0E0;
    private static final int TEXT_MUTED = 0xFF999999;
    
    /**
     * Filled by the earlier builder steps and read only when the finish button is pressed.
     */
    private final BuilderContext context;

    // Layout Coordinates
    private int leftPos;
    private int topPos;

    // Animation
    private long openTimeMs = -1;
    private static final long FADE_IN_MS = 250L;

    public BuilderFinishScreen(BuilderContext context) {
        super(Component.literal("Requirements Builder"));
        this.context = context;
    }

    @Override
    protected void init() {
        super.init();
        // Reset on every init so the fade-in restarts when the screen is rebuilt.
        openTimeMs = System.currentTimeMillis();

        leftPos = (this.width - imageWidth) / 2;
        topPos = (this.height - imageHeight) / 2;

        this.addRenderableWidget(Button.builder(Component.translatable("gui.access_denied.builder_end.button_finish"), b -> {
            // The context is serialized and sent first. The screen is then closed, and the success
            // text goes to the action bar, because displayClientMessage with true shows it as an
            // overlay instead of in chat.
            Services.PACKET.sendCreateRequirement(RequirementFactory.toJson(context));
            // closeContainer on the local player also closes the currently open screen.
            Minecraft.getInstance().player.closeContainer();
            Minecraft.getInstance().player.displayClientMessage(Component.literal("Requirements created successfully!").withStyle(ChatFormatting.GREEN), true);
        }).bounds(leftPos + 58, topPos + imageHeight - 24, 60, 20).build());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // The panel goes down before super.render so the finish button is drawn over it.
        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeaderContent(g);
        renderContentArea(g);

        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
    }

    private void renderPanel(GuiGraphics g) {
        int x = leftPos;
        int y = topPos;
        int w = imageWidth;
        int h = imageHeight;
        // 103 - 28 = 75, the row where the footer and its separator begin.
        int footerStart = h - FOOTER_HEIGHT;

        // 1. Structural Fills
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + footerStart, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);

        // 2. Separators
        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);

        // 3. Borders
        g.fill(x, y, x + w, y + 1, BORDER_COLOR); // Top
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR); // Bottom
        g.fill(x, y, x + 1, y + h, BORDER_COLOR); // Left
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR); // Right

        // 4. Tactical Corners
        // TL
        g.fill(x, y, x + CORNER_LENGTH, y + 1, ACCENT_COLOR);
        g.fill(x, y, x + 1, y + CORNER_LENGTH, ACCENT_COLOR);
        // TR
        g.fill(x + w - CORNER_LENGTH, y, x + w, y + 1, ACCENT_COLOR);
        g.fill(x + w - 1, y, x + w, y + CORNER_LENGTH, ACCENT_COLOR);
        // BL
        g.fill(x, y + h - 1, x + CORNER_LENGTH, y + h, ACCENT_COLOR);
        g.fill(x, y + h - CORNER_LENGTH, x + 1, y + h, ACCENT_COLOR);
        // BR
        g.fill(x + w - CORNER_LENGTH, y + h - 1, x + w, y + h, ACCENT_COLOR);
        g.fill(x + w - 1, y + h - CORNER_LENGTH, x + w, y + h, ACCENT_COLOR);
    }

    private void renderHeaderContent(GuiGraphics g) {
        g.drawString(this.font, this.title, leftPos + 12, topPos + 12, TEXT_TITLE, false);

        // Accent Line
        int titleW = this.font.width(this.title);
        g.fill(leftPos + 12, topPos + 22, leftPos + 12 + titleW, topPos + 23, ACCENT_COLOR);
    }

    private void renderContentArea(GuiGraphics g) {
        // --- Big Book Icon ---
        int iconX = leftPos + 80;
        // The 16 pixel icon is centered because (176 - 16) / 2 = 80. It starts 8 pixels under the
        // header, at topPos + 34.
        int iconY = topPos + HEADER_HEIGHT + 8;
        g.blit(BOOK_ICON, iconX, iconY, 0, 0, 16, 16, 16, 16);

        // --- Description ---
        int textY = iconY + 22;
        Font font = this.font;
        FormattedText description = Component.literal("Complete your Requirements.");
        // Wrapping to 176 - 24 = 152 pixels leaves at least 12 pixels on each side once a line is
        // centered.
        List<FormattedCharSequence> lines = font.split(description, imageWidth - 24);
        for (FormattedCharSequence line : lines) {
            int lineW = font.width(line);
            // Each wrapped line is centered on its own width, and lines advance by the font height
            // plus one pixel.
            g.drawString(font, line, leftPos + (imageWidth - lineW) / 2, textY, TEXT_MUTED, false);
            textY += font.lineHeight + 1;
        }
    }

    @Override public boolean isPauseScreen() { return false; }
    /**
     * Empty so no default background covers the panel drawn before super.render.
     */
    @Override public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) { }
}
