/*
 * Lets the user set a single kill count and hands it to a MobKillsRequirement when the builder
 * moves on. The Set button parses the text box, and only a positive number replaces kills; a
 * rejected entry leaves the old value in place. The header badge shows the stored value every
 * frame. validate refuses to advance while kills is still at its starting value of 0. init must
 * run first, because it places the panel and creates the text box that render and the outline
 * drawing read.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.requirement.MobKillsRequirement;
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
 * Builder screen for configuring mob-kill-count requirements.
 *
 * <p>The instance keeps one field for configured KILLS (number of kills that should be done).</p>
 */
public final class BuilderMobKillsScreen extends BuilderScreen {

    // ------------------------------------------------------------------
    // Icons & assets
    // ------------------------------------------------------------------
    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;

    // ------------------------------------------------------------------
    // Dimensions
    // ------------------------------------------------------------------
    private final int imageWidth  = 176;
    /**
     * At 103 px tall, the footer buttons land at topPos + 79 and the content gradient spans y + 27
     * to y + 75.
     */
    private final int imageHeight = 103;

    // ------------------------------------------------------------------
    // Layout & colors
    // ------------------------------------------------------------------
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

    // ------------------------------------------------------------------
    // Position
    // ------------------------------------------------------------------
    private int leftPos;
    private int topPos;

    // ------------------------------------------------------------------
    // Animation / feedback state
    // ------------------------------------------------------------------
    private long openTimeMs = -1;
    /**
     * The fade lasts 250 ms, counted from the openTimeMs stamp taken in init.
     */
    private static final long FADE_IN_MS = 250;

    /**
     * triggerError updates both fields, and renderFancyError reads them every frame.
     */
    private long lastErrorTimeMs = -1;
    private boolean hasActiveError = false;

    // ------------------------------------------------------------------
    // Mobs panel
    // ------------------------------------------------------------------
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelMaxRows;
    private static final int PANEL_ROW_HEIGHT        = 18;
    private static final int PANEL_HEADER_HEIGHT     = 16;
    private static final int PANEL_REMOVE_BTN_SIZE   = 14;
    private static final int PANEL_MIN_WIDTH         = 60;

    // ------------------------------------------------------------------
    // Widgets
    // ------------------------------------------------------------------
    private EditBox killsInput;

    // ------------------------------------------------------------------
    // Data
    // ------------------------------------------------------------------
    private Integer kills = 0;

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------
    public BuilderMobKillsScreen(BuilderContext context) {
        // The title comes from a translation key, so the text depends on the active language file.
        super(Component.translatable("gui.access_denied.builder_mob_kills.title"), context);
    }

    // ------------------------------------------------------------------
    // Init
    // ------------------------------------------------------------------
    @Override
    protected void init() {
        super.init();
        // The stamp is reset each time init runs, so the fade plays again on every re-init.
        this.openTimeMs = System.currentTimeMillis();

        this.leftPos = (this.width  - this.imageWidth)  / 2;
        this.topPos  = (this.height - this.imageHeight) / 2;

        // ── Action buttons ────────────────────────────────────────────
        this.addNextButton(leftPos + 65, topPos + imageHeight - 24);
        // Next and skip come from BuilderScreen and share the footer row with the Set button at
        // leftPos + 13.
        this.addSkipButton(leftPos + 118, topPos + imageHeight - 24);

        // ── Input row ─────────────────────────────────────────────────
        this.killsInput = new EditBox(font, leftPos + 5, topPos + 51, 160, 18, Component.literal("50"));
        this.killsInput.setMaxLength(8192);
        // The hint "50" is shown only while the box is empty; it never becomes the value.
        this.killsInput.setHint(Component.literal("50"));
        this.addRenderableWidget(killsInput);

        // For example, typing "50" and pressing Set stores 50, clears the box and plays the anvil
        // sound. The badge then reads "Set to: " followed by the formatted 50.
        this.addRenderableWidget(Button.builder(
                Component.literal("Set"), b -> {
                    String value = killsInput.getValue();
                    // The parsed value is stored only once it is checked, so a rejected entry
                    // keeps the previous value.
                    Integer parsed = ScreenUtils.parseIntSafe(value);
                    // Unparsable text, "0" and "-3" all land here and show "Invalid value!"
                    // without touching kills.
                    if (parsed == null || parsed <= 0) {
                        triggerError(Component.literal("Invalid value!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                        return;
                    }
                    // Because this runs after the parse check, it only sees text that already
                    // parsed to a positive number.
                    if (value.isBlank()) {
                        triggerError(Component.literal("Blank value!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                        return;
                    }

                    // The new value replaces the old one outright; repeated presses of Set never
                    // add up.
                    kills = parsed;
                    triggerError(Component.empty(), false);
                    Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                    killsInput.setValue("");
                }
        ).bounds(leftPos + 13, topPos + imageHeight - 24, 45, 20).build());

        // ── Mobs panel layout (right side) ────────────────────────────
        this.panelX = leftPos + imageWidth + 10;
        this.panelY = topPos;

        int availW = this.width - panelX - 10;
        this.panelWidth = Math.max(0, Math.min(150, availW));

        int availH = this.height - panelY - 10;
        this.panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT) / PANEL_ROW_HEIGHT);
    }

    // ------------------------------------------------------------------
    // Validation
    // ------------------------------------------------------------------
    @Override
    public Component validate() {
        // kills starts at 0, so this fails until a Set press has been accepted.
        if (kills == null || kills <= 0) {
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return Component.literal("Invalid value!");
        }

        return null;
    }

    // ------------------------------------------------------------------
    // Rendering
    // ------------------------------------------------------------------
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // ── Panel background ──────────────────────────────────────────
        this.renderPanel(g);

        // Widgets are drawn over the panel background, then the header and content text go on top.
        super.render(g, mouseX, mouseY, partialTicks);
        this.renderHeaderContent(g);
        this.renderContentArea(g, mouseX, mouseY);

        // The error overlay uses the flag and timestamp set by triggerError. fadeIn is the last
        // draw call.
        ScreenUtils.renderFancyError(g, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, font, this);

        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
    }

    /**
     * Draws a 26 px header, a gradient body and a 28 px footer, then a 1 px border with 8 px
     * corner accents over it.
     */
    private void renderPanel(GuiGraphics g) {
        int x = leftPos;
        int y = topPos;
        int w = imageWidth;
        int h = imageHeight;

        // Main background
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + h - FOOTER_HEIGHT,
                CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x, y + h - FOOTER_HEIGHT, x + w, y + h, HEADER_BG);

        // Accent lines
        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + h - FOOTER_HEIGHT, x + w - 4, y + h - FOOTER_HEIGHT + 1, ACCENT_COLOR);

        // ── Background input field ────────────────────────────────────
        g.fill(x + 4, y + 49, x + w - 8, y + 71, INPUT_BG);

        // Border
        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);

        // Corner accents
        g.fill(x, y, x + CORNER_LENGTH, y + 1, ACCENT_COLOR);
        g.fill(x, y, x + 1, y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y, x + w, y + 1, ACCENT_COLOR);
        g.fill(x + w - 1, y, x + w, y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x, y + h - 1, x + CORNER_LENGTH, y + h, ACCENT_COLOR);
        g.fill(x, y + h - CORNER_LENGTH, x + 1, y + h, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y + h - 1, x + w, y + h, ACCENT_COLOR);
        g.fill(x + w - 1, y + h - CORNER_LENGTH, x + w, y + h, ACCENT_COLOR);
    }

    /**
     * The title underline width comes from the measured title.
     */
    private void renderHeaderContent(GuiGraphics g) {
        g.drawString(this.font, this.title, leftPos + 12, topPos + 12, TEXT_TITLE, false);
        int titleW = this.font.width(this.title);
        g.fill(leftPos + 12, topPos + 22, leftPos + 12 + titleW, topPos + 23, ACCENT_COLOR);

        // Value badge in top-right corner
        Component countLabel = Component.literal("Set to: " + ScreenUtils.formatCount(kills));
        // Subtracting the measured width right-aligns the badge 12 px from the panel's right edge,
        // whatever the number's length.
        int countW = this.font.width(countLabel);
        g.drawString(this.font, countLabel,
                leftPos + imageWidth - 12 - countW, topPos + 12, ACCENT_COLOR, false);
    }

    /**
     * The hover test uses strict bounds over the 12 px icon; the highlight box extends 2 px beyond
     * it on each side.
     */
    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // "What is this?" hint with search icon
        boolean iconHovered = mouseX > leftPos + 12 && mouseX < leftPos + 24
                && mouseY > topPos + 30 && mouseY < topPos + 42;
        if (iconHovered) {
            g.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
        }
        g.blit(SEARCH_ICON, leftPos + 12, topPos + 30, 0.0F, 0.0F, 12, 12, 12, 12);
        g.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"),
                leftPos + 28, topPos + 32, TEXT_MUTED, false);

        if (iconHovered) {
            // A single tooltip line is drawn at the cursor while the icon is hovered.
            g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_mob_kills.tooltip"), mouseX, mouseY);
        }

        ScreenUtils.drawInputOutline(g, killsInput, TEXT_INPUT_GLOW);
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------
    private void triggerError(Component message, boolean isError) {
        // A false isError clears the flag and shows the given message, which callers pass as
        // Component.empty(). The error timestamp is left as it was.
        this.setError(message);
        this.hasActiveError = isError;
        if (isError) this.lastErrorTimeMs = System.currentTimeMillis();
    }

    // ------------------------------------------------------------------
    // Context
    // ------------------------------------------------------------------
    @Override
    protected void applyToContext(BuilderContext context) {
        // Passes the last accepted value, which is still 0 if Set never succeeded.
        context.addRequirement(new MobKillsRequirement(kills));
    }

    // ------------------------------------------------------------------
    // Misc
    // ------------------------------------------------------------------
    @Override public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}
    /**
     * Returning false keeps a single-player world running while this screen is open.
     */
    @Override public boolean isPauseScreen() { return false; }
}
