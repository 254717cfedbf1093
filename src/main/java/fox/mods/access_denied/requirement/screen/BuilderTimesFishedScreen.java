/*
 * Builds one step of a requirement builder: a fixed 176x103 panel where the player types how many
 * times something must be fished, presses Set, and the accepted count becomes a
 * TimesFishedRequirement. The Set handler parses the box, stores a positive result in fished and
 * reports failures through triggerError, which feeds the error animation in render. validate and
 * applyToContext both read fished, so they see only the last accepted value, not what is still in
 * the box. init must run before render, because it computes leftPos and topPos, which every
 * drawing method offsets from.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.requirement.TimesFishedRequirement;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

/**
 * Layout constants are offsets from leftPos/topPos, so all drawing moves with the centred panel.
 */
public final class BuilderTimesFishedScreen extends BuilderScreen {

    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;
    private final int imageWidth = 176;
    private final int imageHeight = 103;

    private static final int HEADER_HEIGHT       = 26;
    private static final int FOOTER_HEIGHT       = 28;
    private static final int CORNER_LENGTH       = 8;

    private static final int ACCENT_COLOR        = 0xFF8F5A8F;
    private static final int TEXT_INPUT_GLOW     = 0xFF8F5A8F;
    private static final int HEADER_BG           = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP      = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM   = 0xFF181818;
    private static final int INPUT_BG            = 0xFF080808;
    private static final int BORDER_COLOR        = 0xFF444444;
    private static final int TEXT_TITLE          = 0xFFE0E0E0;
    private static final int TEXT_MUTED          = 0xFF999999;

    private int leftPos;
    private int topPos;

    /**
     * Stays -1 until init runs; ScreenUtils.fadeIn draws no overlay while it is negative.
     */
    private long openTimeMs = -1L;
    private static final long FADE_IN_MS = 250L;

    /**
     * Both error fields are read every frame by ScreenUtils.renderFancyError to time the shake and
     * flash.
     */
    private long lastErrorTimeMs = -1L;
    private boolean hasActiveError = false;

    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelMaxRows;

    private static final int PANEL_ROW_HEIGHT      = 18;
    private static final int PANEL_HEADER_HEIGHT   = 16;
    private static final int PANEL_REMOVE_BTN_SIZE = 14;
    private static final int PANEL_MIN_WIDTH       = 60;

    private EditBox fishedInput;
    /**
     * Starts at 0, so validate rejects the step until Set has accepted a positive number.
     */
    private Integer fished = 0;

    public BuilderTimesFishedScreen(BuilderContext context) {
        super(Component.translatable("gui.access_denied.builder_times_fished.title"), context);
    }

    @Override
    protected void init() {
        super.init();

        openTimeMs = System.currentTimeMillis();
        // Centres the panel; on a 400x300 screen leftPos = (400-176)/2 = 112 and topPos =
        // (300-103)/2 = 98 by integer division.
        leftPos = (this.width - imageWidth) / 2;
        topPos = (this.height - imageHeight) / 2;

        // Both buttons sit at topPos + 79, inside the footer band that starts at 75.
        this.addNextButton(this.leftPos + 65, this.topPos + imageHeight - 20 - 4);
        this.addSkipButton(this.leftPos + 118, this.topPos + imageHeight - 20 - 4);

        // The 160x18 box at (5, 51) sits inside the darker strip renderPanel fills from y 49 to
        // 71.
        this.fishedInput = new EditBox(this.font, this.leftPos + 5, this.topPos + 51, 160, 18, Component.literal("50"));
        this.fishedInput.setMaxLength(8192);
        this.fishedInput.setHint(Component.literal("50"));
        this.addRenderableWidget(this.fishedInput);

        this.addRenderableWidget(Button.builder(Component.literal("Set"), b -> {
            String value = this.fishedInput.getValue();
            // The parsed result is stored only when it is a positive number; otherwise the header
            // keeps showing the earlier count.
            Integer parsed = ScreenUtils.parseIntSafe(value);
            // A null result covers text that Integer.parseInt rejects, such as empty input,
            // letters or values beyond int range; zero and negatives are refused here as well.
            if(parsed == null || parsed <= 0) {
                triggerError(Component.literal("Invalid value!"), true);
                Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            } else {
                if(value.isBlank()) {
                    triggerError(Component.literal("Blank value!"), true);
                    Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                } else {
                    this.fished = parsed;
                    // Success clears the message and the active flag but keeps lastErrorTimeMs,
                    // which only matters while the flag is set.
                    triggerError(Component.empty(), false);
                    Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                    // Emptying the box brings the "50" hint back; the accepted count stays visible
                    // in the header instead.
                    this.fishedInput.setValue("");
                }
            }
        }).bounds(this.leftPos + 13, this.topPos + imageHeight - 20 - 4, 45, 20).build());

        // The side panel sits 10 px right of the main panel. Its width is capped at 150
        // and clamped to 0 when there is no room.
        this.panelX = this.leftPos + imageWidth + 10;
        this.panelY = this.topPos;
        int availW = this.width - this.panelX - 10;
        this.panelWidth = Math.max(0, Math.min(150, availW));
        // With a screen height of 300 and topPos 98, availH = 192 and panelMaxRows = (192 - 16) /
        // 18 = 9.
        int availH = this.height - this.panelY - 10;
        this.panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT) / PANEL_ROW_HEIGHT);
    }

    /**
     * Returns null when the step may continue, otherwise the message to show, playing the refusal
     * sound as a side effect.
     */
    public Component validate() {
        if(this.fished == null || this.fished <= 0) {
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return Component.literal("Invalid value!");
        }
        return null;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Order matters: the panel goes under the widgets drawn by super.render, labels and
        // outline go over them, and the fade overlay is drawn last so it darkens everything.
        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeaderContent(g);
        renderContentArea(g, mouseX, mouseY);
        ScreenUtils.renderFancyError(g, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, this.font, this);
        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
    }

    private void renderPanel(GuiGraphics g) {
        int x = this.leftPos;
        int y = this.topPos;
        int w = this.imageWidth;
        int h = this.imageHeight;
        // With the height of 103 the footer starts at 75, leaving the content area from 27 to 75.
        int footerStart = h - FOOTER_HEIGHT;

        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);

        // The gradient starts one pixel below the header so the accent line drawn at HEADER_HEIGHT
        // stays visible.
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + footerStart, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);

        g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);

        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);

        // Darker strip behind the input box
        int inputBgY = 49;
        g.fill(x + 4, y + inputBgY, x + w - 8, y + inputBgY + 22, INPUT_BG);

        // The grey one-pixel border is drawn first; the eight corner fills then paint
        // accent-coloured L shapes of CORNER_LENGTH over it.
        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);

        g.fill(x, y, x + CORNER_LENGTH, y + 1, ACCENT_COLOR);
        g.fill(x, y, x + 1, y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y, x + w, y + 1, ACCENT_COLOR);
        g.fill(x + w - 1, y, x + w, y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x, y + h - 1, x + CORNER_LENGTH, y + h, ACCENT_COLOR);
        g.fill(x, y + h - CORNER_LENGTH, x + 1, y + h, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y + h - 1, x + w, y + h, ACCENT_COLOR);
        g.fill(x + w - 1, y + h - CORNER_LENGTH, x + w, y + h, ACCENT_COLOR);
    }

    private void renderHeaderContent(GuiGraphics g) {
        g.drawString(this.font, this.title, this.leftPos + 12, this.topPos + 12, TEXT_TITLE, false);
        int titleW = this.font.width(this.title);
        g.fill(this.leftPos + 12, this.topPos + 22, this.leftPos + 12 + titleW, this.topPos + 23, ACCENT_COLOR);
        // The label is right-aligned 12 px from the panel edge; for a count of 2500 it reads "Set
        // to: 2k".
        Component valueLabel = Component.literal("Set to: "+ScreenUtils.formatCount(fished));
        int countW = this.font.width(valueLabel);
        g.drawString(this.font, valueLabel, this.leftPos + imageWidth - 12 - countW, this.topPos + 12, TEXT_INPUT_GLOW, false);
    }

    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // Strict comparisons make the hover zone the icon's 11x11 interior; the highlight box
        // drawn when hovered is 2 px larger on each side.
        boolean iconHovered = mouseX > this.leftPos + 12 && mouseX < this.leftPos + 24 &&
            mouseY > this.topPos + 30 && mouseY < this.topPos + 42;
        if(iconHovered) {
            g.fill(this.leftPos + 10, this.topPos + 28, this.leftPos + 26, this.topPos + 44, 0x33FFFFFF);
        }
        g.blit(SEARCH_ICON, this.leftPos + 12, this.topPos + 30, 0.0F, 0.0F, 12, 12, 12, 12);
        g.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), this.leftPos + 28, this.topPos + 32, TEXT_MUTED, false);
        if(iconHovered) {
            g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_times_fished.tooltip"), mouseX, mouseY);
        }
        ScreenUtils.drawInputOutline(g, this.fishedInput, TEXT_INPUT_GLOW);
    }

    /**
     * An error stamps the current time to restart the animation; a non-error call just replaces
     * the message and turns the flag off.
     */
    private void triggerError(Component message, boolean isError) {
        this.setError(message);
        this.hasActiveError = isError;
        if (isError) this.lastErrorTimeMs = System.currentTimeMillis();
    }

    @Override
    protected void applyToContext(BuilderContext context) {
        // Hands the last accepted count to the context; typed but unset text is ignored.
        context.addRequirement(new TimesFishedRequirement(this.fished));
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
