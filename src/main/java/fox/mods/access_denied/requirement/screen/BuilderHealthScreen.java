/*
 * Collects a single positive whole number and hands it to the builder context as a
 * HealthRequirement. init centres a fixed 176x103 panel with one input box and a Set button,
 * beside the Next and Skip buttons from the base class. Set parses the input and, only when the
 * value is above zero, stores it in health, which the header then shows as "Set to:". health
 * starts at 0, so validate reports an error until a Set has succeeded, and applyToContext passes
 * the stored value on.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.requirement.HealthRequirement;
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
 * The layout, the colours and the error and fade handling follow the same fixed-panel scheme as
 * the quest builder.
 */
public final class BuilderHealthScreen extends BuilderScreen {

    // ── Textures ──────────────────────────────────────────────────────────────

    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;

    // ── Panel layout constants ────────────────────────────────────────────────

    private final int imageWidth      = 176;
    private final int imageHeight     = 103;
    private static final int HEADER_HEIGHT  = 26;
    private static final int FOOTER_HEIGHT  = 28;
    private static final int CORNER_LENGTH  = 8;

    // ── Colours ───────────────────────────────────────────────────────────────

    private static final int ACCENT_COLOR       = 0xFF8F5A8F;
    private static final int TEXT_INPUT_GLOW    = 0xFF8F5A8F;
    private static final int HEADER_BG          = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP     = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM  = 0xFF181818;
    private static final int INPUT_BG           = 0xFF080808;
    private static final int BORDER_COLOR       = 0xFF444444;
    private static final int TEXT_TITLE         = 0xFFE0E0E0;
    private static final int TEXT_MUTED         = 0xFF999999;

    // ── Position, fade & error state ──────────────────────────────────────────

    private int  leftPos;
    private int  topPos;

    /**
     * Stays -1 until init stamps the open time that fadeIn measures FADE_IN_MS against.
     */
    private long openTimeMs = -1;
    private static final long FADE_IN_MS = 250L;

    /**
     * Only a triggerError call with isError true stamps this time; hasActiveError tells
     * renderFancyError whether to draw the overlay.
     */
    private long    lastErrorTimeMs = -1;
    private boolean hasActiveError  = false;

    private int panelX, panelY, panelWidth, panelMaxRows;

    private static final int PANEL_ROW_HEIGHT        = 18;
    private static final int PANEL_HEADER_HEIGHT     = 16;
    private static final int PANEL_REMOVE_BTN_SIZE   = 14;
    private static final int PANEL_MIN_WIDTH         = 60;

    // ── Widgets ───────────────────────────────────────────────────────────────

    private EditBox healthInput;

    // ── Data ──────────────────────────────────────────────────────────────────

    private Integer health = 0;

    // ── Constructor ───────────────────────────────────────────────────────────

    public BuilderHealthScreen(BuilderContext context) {
        super(Component.translatable("gui.access_denied.builder_health.title"), context);
    }

    // ── Initialization ────────────────────────────────────────────────────────

    @Override
    protected void init() {
        super.init();
        // The open time is re-stamped on every init, so the fade starts over whenever init runs.
        openTimeMs = System.currentTimeMillis();

        // Centres the panel; for example, a screen width of 427 gives leftPos (427 - 176) / 2 =
        // 125.
        leftPos = (width  - imageWidth)  / 2;
        topPos  = (height - imageHeight) / 2;

        addNextButton(leftPos + 65,  topPos + imageHeight - 24);
        addSkipButton(leftPos + 118, topPos + imageHeight - 24);

        // Input
        healthInput = new EditBox(font,
                leftPos + 5, topPos + 51,
                160, 18,
                Component.literal("50"));
        // The limit is raised above the EditBox default of 32 characters.
        healthInput.setMaxLength(8192);
        healthInput.setHint(Component.literal("50"));
        addRenderableWidget(healthInput);

        // Set button
        addRenderableWidget(Button.builder(
                        Component.literal("Set"), b -> {
                            // Parses the typed text, and on a failure shows an error and plays a
                            // sound without changing health.
                            String value = healthInput.getValue();

                            // The parsed value is stored only once it is checked, so a failed Set
                            // keeps any earlier valid value.
                            Integer parsed = ScreenUtils.parseIntSafe(value);
                            // A null parse result (text that could not be parsed) is rejected, and
                            // so are zero and negative numbers, such as "0" or "-5".
                            if (parsed == null || parsed <= 0) {
                                triggerError(Component.literal("Invalid value!"), true);
                                Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                                return;
                            }

                            if (value.isBlank()) {
                                triggerError(Component.literal("Blank value!"), true);
                                Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                                return;
                            }

                            // The value is stored before the input is cleared, so the header keeps
                            // showing it after the box empties.
                            health = parsed;
                            triggerError(Component.empty(), false);
                            Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                            healthInput.setValue("");
                        })
                .bounds(leftPos + 13, topPos + imageHeight - 24, 45, 20)
                .build());

        // List panel
        panelX = leftPos + imageWidth + 10;
        // The same side-panel geometry as the quest builder, with panelWidth capped at 150 and
        // clamped to 0.
        panelY = topPos;
        int availW = width - panelX - 10;
        panelWidth = Math.max(0, Math.min(150, availW));
        int availH = height - panelY - 10;
        // For example, height 270 gives topPos 83 and availH 177, so (177 - 16) / 18 = 8 rows.
        panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT) / PANEL_ROW_HEIGHT);
    }

    // ── Validation ────────────────────────────────────────────────────────────

    public Component validate() {
        // Returns a message while no positive value is stored, and null once one is.
        if (health == null || health <= 0) {
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return Component.literal("Invalid value!");
        }
        return null;
    }

    // ── Render ────────────────────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // The panel fill is drawn before super.render so the widgets appear on it. The error
        // overlay and the fade come last so they cover everything.
        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeaderContent(g);
        renderContentArea(g, mouseX, mouseY);
        ScreenUtils.renderFancyError(g, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, font, this);
        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
    }

    private void renderPanel(GuiGraphics g) {
        int x = leftPos, y = topPos, w = imageWidth, h = imageHeight;
        // With h 103, the footer begins at y+75, and the content gradient fills from y+27 down to
        // it.
        int footerStart = h - FOOTER_HEIGHT;

        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + footerStart,
                CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);

        // Accent lines below header / above footer
        g.fill(x + 4, y + HEADER_HEIGHT,        x + w - 4, y + HEADER_HEIGHT + 1,            ACCENT_COLOR);
        g.fill(x + 4, y + footerStart,           x + w - 4, y + footerStart + 1,              ACCENT_COLOR);

        // Input background
        g.fill(x + 4, y + 49, x + w - 8, y + 71, INPUT_BG);

        // Outer border
        g.fill(x,         y,         x + w,     y + 1,     BORDER_COLOR);
        g.fill(x,         y + h - 1, x + w,     y + h,     BORDER_COLOR);
        g.fill(x,         y,         x + 1,     y + h,     BORDER_COLOR);
        g.fill(x + w - 1, y,         x + w,     y + h,     BORDER_COLOR);

        // Corner accents
        int cl = CORNER_LENGTH;
        g.fill(x,         y,         x + cl,     y + 1,     ACCENT_COLOR);
        g.fill(x,         y,         x + 1,      y + cl,    ACCENT_COLOR);
        g.fill(x + w - cl, y,        x + w,      y + 1,     ACCENT_COLOR);
        g.fill(x + w - 1,  y,        x + w,      y + cl,    ACCENT_COLOR);
        g.fill(x,          y + h - 1, x + cl,    y + h,     ACCENT_COLOR);
        g.fill(x,          y + h - cl, x + 1,    y + h,     ACCENT_COLOR);
        g.fill(x + w - cl, y + h - 1, x + w,     y + h,     ACCENT_COLOR);
        g.fill(x + w - 1,  y + h - cl, x + w,    y + h,     ACCENT_COLOR);
    }

    private void renderHeaderContent(GuiGraphics g) {
        g.drawString(font, title,
                leftPos + 12, topPos + 12, TEXT_TITLE, false);
        // The underline is drawn 10 px below the title and matches its width.
        int titleW = font.width(title);
        g.fill(leftPos + 12, topPos + 22,
                leftPos + 12 + titleW, topPos + 23, ACCENT_COLOR);

        // This label reflects the latest value accepted by Set.
        Component valueLabel = Component.literal("Set to: " + ScreenUtils.formatCount(health));
        int countW = font.width(valueLabel);
        g.drawString(font, valueLabel,
                leftPos + imageWidth - 12 - countW,
                topPos + 12, ACCENT_COLOR, false);
    }

    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // The bounds are strict, so only x+13..x+23 and y+31..y+41 count as hovered. The highlight
        // square extends 2 px past the icon on each side.
        boolean iconHovered = mouseX > leftPos + 12 && mouseX < leftPos + 24
                && mouseY > topPos + 30  && mouseY < topPos + 42;

        if (iconHovered) {
            g.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
        }

        g.blit(SEARCH_ICON,
                leftPos + 12, topPos + 30,
                0.0F, 0.0F, 12, 12, 12, 12);

        g.drawString(font,
                Component.translatable("gui.access_denied.label_what_is_this"),
                leftPos + 28, topPos + 32, TEXT_MUTED, false);

        // The tooltip is drawn after the label, so it sits on top of it.
        if (iconHovered) {
            g.renderTooltip(font,
                    Component.translatable("gui.access_denied.builder_health.tooltip"),
                    mouseX, mouseY);
        }

        ScreenUtils.drawInputOutline(g, healthInput, TEXT_INPUT_GLOW);
    }

    // ── Error ─────────────────────────────────────────────────────────────────

    private void triggerError(Component message, boolean isError) {
        // Sets the base screen's message. The flag and the time stamp drive the overlay drawn by
        // renderFancyError.
        setError(message);
        hasActiveError = isError;
        if (isError) lastErrorTimeMs = System.currentTimeMillis();
    }

    // ── Context ───────────────────────────────────────────────────────────────

    protected void applyToContext(BuilderContext context) {
        // Passes the latest value accepted by Set, or 0 if Set never succeeded.
        context.addRequirement(new HealthRequirement(health));
    }

    /**
     * Overridden with an empty body, so nothing is drawn behind the panel.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    /**
     * Returning false keeps a single-player game running while this screen is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }

}
