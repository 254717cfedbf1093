/*
 * A builder step screen that collects one positive death count and turns it into a
 * DeathsRequirement. The Set button parses the text box and stores the number in deaths only when
 * it is above zero. Failures are reported through triggerError together with a rejection sound.
 * validate refuses to move on while deaths is not positive, and applyToContext hands the stored
 * count to the context. init must run before render, because it sets leftPos and topPos and
 * creates the input box that rendering positions and outlines depend on.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.requirement.DeathsRequirement;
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

public final class BuilderDeathsScreen extends BuilderScreen {
    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;
    /**
     * Panel size in pixels. init centres the panel with (width - 176) / 2 and (height - 103) / 2,
     * so on a 480x270 screen leftPos is 152 and topPos is 83.
     */
    private final int imageWidth = 176;
    private final int imageHeight = 103;
    private static final int HEADER_HEIGHT = 26;
    private static final int FOOTER_HEIGHT = 28;
    
    private static final int CORNER_LENGTH = 8;
    private static final int ACCENT_COLOR = 0xFF8F5A8F;
    private static final int TEXT_INPUT_GLOW = 0xFF8F5A8F;
    private static final int HEADER_BG = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int INPUT_BG = 0xFF080808;
    private static final int BORDER_COLOR = 0xFF444444;
    private static final int TEXT_TITLE = 0xFFE0E0E0;
    private static final int TEXT_MUTED = 0xFF999999;
    private int leftPos;
    private int topPos;
    /**
     * Set to the current time in init. The fade-in overlay measures its 250 ms from this value, so
     * a fresh init restarts the fade.
     */
    private long openTimeMs = -1;
    private static final long FADE_IN_MS = 250;
    /**
     * Stamped by triggerError only for real errors. It is passed to renderFancyError together with
     * hasActiveError.
     */
    private long lastErrorTimeMs = -1;

    private boolean hasActiveError = false;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelMaxRows;
    private static final int PANEL_ROW_HEIGHT = 18;
    private static final int PANEL_HEADER_HEIGHT = 16;
    private static final int PANEL_REMOVE_BTN_SIZE = 14;
    private static final int PANEL_MIN_WIDTH = 60;
    private EditBox deathsInput;
    /**
     * Starts at 0, which validate() rejects, so the step cannot pass until Set accepts a positive
     * number.
     */
    private Integer deaths = 0;

    public BuilderDeathsScreen(BuilderContext context) {
        super(Component.translatable("gui.access_denied.builder_deaths.title"), context);
    }

    @Override
    protected void init() {
        super.init();
        openTimeMs = System.currentTimeMillis();
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
        // Next, Skip and Set share the footer row, 24 px above the bottom edge, at x offsets 65,
        // 118 and 13 from the left edge.
        addNextButton(leftPos + 65, topPos + imageHeight - 24);
        addSkipButton(leftPos + 118, topPos + imageHeight - 24);
        deathsInput = new EditBox(this.font, leftPos + 5, topPos + 51, 160, 18, Component.literal("50"));
        // The box accepts long text, because range checking only happens when Set parses the
        // value.
        deathsInput.setMaxLength(8192);
        deathsInput.setHint(Component.literal("50"));
        addRenderableWidget(deathsInput);
        addRenderableWidget(Button.builder(Component.literal("Set"), (b) -> {
                    String value = deathsInput.getValue();
                    // The parsed result is stored only once it is checked, so a rejected entry
                    // keeps any earlier accepted count.
                    Integer parsed = ScreenUtils.parseIntSafe(value);
                    // A null result covers text that parseIntSafe does not turn into a number.
                    // Zero and negative numbers are also refused, so 0 or -3 shows Invalid value!
                    // and leaves deaths unchanged.
                    if (parsed == null || parsed <= 0) {
                        triggerError(Component.literal("Invalid value!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                    } else if (value.isBlank()) {
                        triggerError(Component.literal("Blank value!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                    } else {
                        this.deaths = parsed;
                        // An empty message with isError false clears the error state without
                        // stamping a new error time.
                        triggerError(Component.empty(), false);
                        Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                        // Once the box is cleared, the header's Set to: label is the only place
                        // the accepted count still shows.
                        deathsInput.setValue("");
                    }
                })
                .bounds(leftPos + 13, topPos + imageHeight - 24, 45, 20)
                .build());
        // Side panel geometry to the right of the main panel. On a 480-wide screen, panelX is 152
        // + 176 + 10 = 338 and availW is 132, so panelWidth becomes 132; the width is capped at
        // 150 and floored at 0.
        panelX = leftPos + imageWidth + 10;
        panelY = topPos;
        int availW = width - panelX - 10;
        panelWidth = Math.max(0, Math.min(150, availW));
        int availH = height - panelY - 10;
        // Counts 18 px rows that fit below a 16 px header in the space under panelY. With height
        // 270 and panelY 83, availH is 177 and (177 - 16) / 18 gives 8.
        panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT) / PANEL_ROW_HEIGHT);
    }
    
    @Override
    public Component validate() {
        // Plays the same rejection sound as the Set button before returning the message. Null is
        // returned only when the count is positive.
        if (this.deaths == null || this.deaths <= 0) {
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return Component.literal("Invalid value!");
        }
        return null;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // The panel background goes under the widgets that super.render draws, and the header and
        // content text go above them. The error banner comes next, and the fade overlay last so it
        // covers everything inside the panel.
        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeaderContent(g);
        renderContentArea(g, mouseX, mouseY);
        ScreenUtils.renderFancyError(g, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, font, this);
        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
    }

    private void renderPanel(GuiGraphics g) {
        int x = leftPos;
        int y = topPos;
        int w = imageWidth;
        int h = imageHeight;
        // footerStart is 103 - 28 = 75, so the content gradient spans y+27 to y+75 and the footer
        // fills the last 28 px.
        int footerStart = h - FOOTER_HEIGHT;
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(
                x, y + HEADER_HEIGHT + 1,
                x + w, y + footerStart,
                CONTENT_BG_TOP,
                CONTENT_BG_BOTTOM
        );
        g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);
        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);
        // Dark strip behind the input box, spanning x+4 to x+168 and y+49 to y+71. The box itself
        // occupies x+5 to x+165 and y+51 to y+69.
        g.fill(
                x + 4,
                y + HEADER_HEIGHT + 23,
                x + w - 8,
                y + HEADER_HEIGHT + 45,
                INPUT_BG
        );
        // A one-pixel grey border is drawn on all four edges first. Two 8 px accent strokes are
        // then drawn over it at each corner.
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
        g.drawString(
                this.font,
                this.title,
                leftPos + 12,
                topPos + 12,
                TEXT_TITLE,
                false
        );
        // The accent underline is exactly as wide as the title text, one pixel tall at y+22.
        int titleW = this.font.width(this.title);
        g.fill(
                leftPos + 12,
                topPos + 22,
                leftPos + 12 + titleW,
                topPos + 23,
                ACCENT_COLOR
        );
        // Right-aligned: x is the right edge minus a 12 px margin minus the label width, so a
        // longer count grows leftward.
        Component valueLabel = Component.literal("Set to: " + ScreenUtils.formatCount(deaths));
        int countW = this.font.width(valueLabel);
        g.drawString(
                this.font,
                valueLabel,
                leftPos + imageWidth - 12 - countW,
                topPos + 12,
                ACCENT_COLOR,
                false
        );
    }

    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // Because the comparisons are strict, only x from leftPos+13 to leftPos+23 and y from
        // topPos+31 to topPos+41 count as hovering.
        boolean iconHovered = mouseX > leftPos + 12 &&
                mouseX < leftPos + 12 + 12 &&
                mouseY > topPos + 30 &&
                mouseY < topPos + 30 + 12;
        if (iconHovered) {
            g.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
        }
        g.blit(SEARCH_ICON, leftPos + 12, topPos + 30, 0, 0, 12, 12, 12, 12);
        g.drawString(
                this.font,
                Component.translatable("gui.access_denied.label_what_is_this"),
                leftPos + 28,
                topPos + 32,
                TEXT_MUTED,
                false
        );
        // The tooltip is drawn after the label, so it sits on top of it.
        if (iconHovered) {
            g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_deaths.tooltip"), mouseX, mouseY);
        }
        ScreenUtils.drawInputOutline(g, deathsInput, TEXT_INPUT_GLOW);
    }
    
    /**
     * Every message goes to setError, and isError decides whether the fancy error banner is
     * active. Only real errors restamp the time, so a success clears the flag but keeps the old
     * timestamp.
     */
    private void triggerError(Component message, boolean isError) {
        setError(message);
        hasActiveError = isError;
        if (isError) lastErrorTimeMs = System.currentTimeMillis();
    }

    @Override
    protected void applyToContext(BuilderContext context) {
        // Passes the stored count, which is the last value Set accepted, or 0 if Set never
        // accepted one.
        context.addRequirement(new DeathsRequirement(this.deaths));
    }

    /**
     * The default background is suppressed so whatever is behind the screen stays visible. The
     * game does not pause while this screen is open.
     */
    @Override public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}
    @Override public boolean isPauseScreen() { return false; }
}
