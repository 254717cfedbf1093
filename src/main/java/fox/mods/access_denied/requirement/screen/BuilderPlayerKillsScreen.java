package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.requirement.PlayerKillsRequirement;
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
 * GUI screen for creating a {@link PlayerKillsRequirement} in the rule builder.
 * <p>
 * Displays a simple input field for entering the required player kills.
 * The entered value must be a positive number before it is added to the builder context.
 * <p>
 * Uses ScreenUtils for the ACCESS DENIED header/footer panel,
 * gradient content area, error animation and fade-in.
 *
 * @see PlayerKillsRequirement
 * @see BuilderScreen
 */
public final class BuilderPlayerKillsScreen extends BuilderScreen {

    // ==========================================
    // CONSTANTS
    // ==========================================

    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;

    /** Panel dimensions – centered on screen. */
    private final int imageWidth = 176;
    private final int imageHeight = 103;

    /** Visual hierarchy dimensions for the ACCESS DENIED header/footer. */
    private static final int HEADER_HEIGHT = 26;
    private static final int FOOTER_HEIGHT = 28;
    private static final int CORNER_LENGTH = 8;

    /** Color palette. */
    private static final int ACCENT_COLOR      = 0xFF8F5A8F;
    private static final int TEXT_INPUT_GLOW   = 0xFF8F5A8F;
    private static final int HEADER_BG         = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP    = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int INPUT_BG          = 0xFF080808;
    private static final int BORDER_COLOR      = 0xFF444444;
    private static final int TEXT_TITLE        = 0xFFE0E0E0;
    private static final int TEXT_MUTED        = 0xFF999999;

    // ==========================================
    // STATE
    // ==========================================

    private int leftPos;
    private int topPos;

    // --- Timer / Error State ---
    private long openTimeMs = -1;
    private static final long FADE_IN_MS = 250L;
    private long lastErrorTimeMs = -1;
    private boolean hasActiveError = false;

    // --- Quick Reference Panel State ---
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelMaxRows;

    // Panel dimensions
    private static final int PANEL_ROW_HEIGHT = 18;
    private static final int PANEL_HEADER_HEIGHT = 16;
    private static final int PANEL_REMOVE_BTN_SIZE = 14;
    private static final int PANEL_MIN_WIDTH = 60;

    /** The kills input widget. */
    private EditBox killsInput;

    /** Holds the player entered kills requirement. */
    private Integer kills = 0;


    public BuilderPlayerKillsScreen(BuilderContext context) {
        super(Component.translatable("gui.access_denied.builder_player_kills.title"), context);
    }

    // ==========================================
    // SCREEN INITIALIZATION
    // ==========================================

    @Override
    protected void init() {
        super.init();
        // init runs again whenever the screen is rebuilt, for example on a window resize, so the
        // fade-in restarts and all positions below are recomputed.
        openTimeMs = System.currentTimeMillis();

        // Centering panel
        this.leftPos = (this.width - this.imageWidth) / 2;
        // Integer division centres the panel. A 640x360 GUI gives leftPos (640 - 176) / 2 = 232
        // and topPos (360 - 103) / 2 = 128.
        this.topPos = (this.height - this.imageHeight) / 2;

        // Add standard Next / Skip buttons (pinned to bottom of footer)
        this.addNextButton(this.leftPos + 65, this.topPos + this.imageHeight - 24);
        // Both buttons sit imageHeight - 24 = 79 px below the top and are 20 tall, so they fit
        // inside the footer that starts at 103 - 28 = 75.
        this.addSkipButton(this.leftPos + 118, this.topPos + this.imageHeight - 24);

        // Create text input field
        killsInput = new EditBox(this.font, this.leftPos + 5, this.topPos + 51,
                imageWidth - 16, 18, Component.literal("50"));
        killsInput.setMaxLength(8192);
        killsInput.setHint(Component.literal("50"));
        this.addRenderableWidget(killsInput);

        // Create set button
        this.addRenderableWidget(Button.builder(Component.literal("Set"), b -> {
            String value = killsInput.getValue();
            // The field is set only once the entry is checked, so a rejected entry keeps an
            // earlier accepted count.
            Integer parsed = ScreenUtils.parseIntSafe(value);

            // Null covers input the parser did not accept. Zero and negative counts are refused
            // because the requirement must be positive.
            if (parsed == null || parsed <= 0) {
                triggerError(Component.literal("Invalid value!"), true);
                Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            } else {
                if (value.isBlank()) {
                    triggerError(Component.literal("Blank value!"), true);
                    Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                } else {
                    kills = parsed;
                    // An empty message with isError false clears the error display.
                    // lastErrorTimeMs is left as it was.
                    triggerError(Component.empty(), false);
                    Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                    // The box is emptied only after a successful set. The header keeps showing the
                    // stored count.
                    killsInput.setValue("");
                }
            }
        }).bounds(this.leftPos + 13, this.topPos + this.imageHeight - 24, 45, 20).build());

        // === Quick Reference Panel Setup (right of main panel) ===
        this.panelX = this.leftPos + imageWidth + 10;
        this.panelY = this.topPos;

        int availW = this.width - panelX - 10;
        // The width is capped at 150 px and floored at 0. With leftPos 232 on a 640 wide GUI,
        // panelX is 418 and availW is 212, so the cap gives 150.
        this.panelWidth = Math.max(0, Math.min(150, availW));

        int availH = this.height - panelY - 10;
        // This counts the 18 px rows that fit below a 16 px header. With topPos 128 on a 360 high
        // GUI, availH is 222 and (222 - 16) / 18 = 11 rows. The max keeps short windows at 0.
        this.panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT) / PANEL_ROW_HEIGHT);

    }

    @Override
    public Component validate() {
        // A null return means the count is accepted, and any returned component is the message to
        // show. kills starts at 0, so this fails until Set has accepted a positive count. The
        // sound plays on every rejected call.
        if (kills == null || kills <= 0) {
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return Component.literal("Invalid value!");
        }
        return null;
    }

    // ==========================================
    // RENDERING
    // ==========================================

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Order matters. The panel is drawn first so the widgets from super.render sit on top of
        // it, and the fade-in runs last so it covers everything drawn before it.
        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);

        renderHeaderContent(g);
        renderContentArea(g, mouseX, mouseY);

        // Fancy error animation
        ScreenUtils.renderFancyError(g, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, font, this);

        // Fade-in effect on open
        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
    }

    /**
     * Renders the ACCESS DENIED panel with header, gradient body, footer, borders, and corner accents.
     */
    private void renderPanel(GuiGraphics g) {
        // Draw order matters. Backgrounds come first, then the borders, then the corner accents,
        // so each later layer overwrites the pixels beneath it.
        int x = this.leftPos;
        int y = this.topPos;
        int w = this.imageWidth;
        int h = this.imageHeight;
        // The footer begins 103 - 28 = 75 px below the panel top. The body gradient starts one row
        // under the header because that row holds the accent line.
        int footerStart = h - FOOTER_HEIGHT;

        // 1. HEADER BACKGROUND (Solid Dark)
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);

        // 2. BODY BACKGROUND (Vertical Gradient)
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + footerStart, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);

        // 3. FOOTER BACKGROUND (Solid Dark)
        g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);

        // 4. HORIZONTAL ACCENT LINES (below header and above footer)
        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        // This accent line takes the footer's first row. The input well drawn next spans 164x22 px
        // from (4,49), framing the 160x18 input box at (5,51).
        g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);

        // 5. TEXT INPUT WELL (Dark box)
        g.fill(x + 4, y + 49, x + w - 8, y + 71, INPUT_BG); // Dark Well

        // 6. GENERAL FRAME BORDERS (1px solid gray)
        g.fill(x, y, x + w, y + 1, BORDER_COLOR);           // Top
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);   // Bottom
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);           // Left
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);   // Right

        // 7. CORNER ACCENTS (Accent-colored brackets)
        g.fill(x, y, x + CORNER_LENGTH, y + 1, ACCENT_COLOR);                           // Top-Left Horizontal
        g.fill(x, y, x + 1, y + CORNER_LENGTH, ACCENT_COLOR);                           // Top-Left Vertical
        g.fill(x + w - CORNER_LENGTH, y, x + w, y + 1, ACCENT_COLOR);                   // Top-Right Horizontal
        g.fill(x + w - 1, y, x + w, y + CORNER_LENGTH, ACCENT_COLOR);                   // Top-Right Vertical

        g.fill(x, y + h - 1, x + CORNER_LENGTH, y + h, ACCENT_COLOR);                   // Bottom-Left Horizontal
        g.fill(x, y + h - CORNER_LENGTH, x + 1, y + h, ACCENT_COLOR);                   // Bottom-Left Vertical
        g.fill(x + w - CORNER_LENGTH, y + h - 1, x + w, y + h, ACCENT_COLOR);           // Bottom-Right Horizontal
        g.fill(x + w - 1, y + h - CORNER_LENGTH, x + w, y + h, ACCENT_COLOR);           // Bottom-Right Vertical
    }

    /**
     * Renders the header title and the current value.
     */
    private void renderHeaderContent(GuiGraphics g) {
        // Header Title (Left)
        g.drawString(this.font, this.title, this.leftPos + 12, this.topPos + 12, TEXT_TITLE, false);

        // Underline effect for the title
        int titleW = this.font.width(this.title);
        // This is a one pixel line at y + 22 under the title drawn at y + 12. It uses the same 12
        // px left inset and the title's measured width.
        g.fill(this.leftPos + 12, this.topPos + 22, this.leftPos + 12 + titleW, this.topPos + 23, ACCENT_COLOR);

        // Header Status (Right)
        Component valueLabel = Component.literal("Set to: " + ScreenUtils.formatCount(kills));
        int countW = this.font.width(valueLabel);
        // The label is right-aligned so it ends 12 px before the right panel edge. Unlike the
        // playtime screen, it has no unit suffix.
        g.drawString(this.font, valueLabel, this.leftPos + imageWidth - 12 - countW, this.topPos + 12, ACCENT_COLOR, false);

    }

    /**
     * Renders the "What is this?" hint, tooltip, and input field outline.
     */
    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // "What is this?" Hint Header
        boolean iconHovered = mouseX > (leftPos + 12) && mouseX < (leftPos + 24)
                && mouseY > (topPos + 30) && mouseY < (topPos + 42);

        // The bounds are strict, so only the inner pixels of the 12x12 icon at (12,30) count as
        // hovered. The highlight extends 2 px beyond the icon on each side.
        if (iconHovered) {
            g.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
        }

        // Render the SEARCH_ICON
        g.blit(SEARCH_ICON, leftPos + 12, topPos + 30, 0.0F, 0.0F, 12, 12, 12, 12);

        g.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, TEXT_MUTED, false);

        // Handle Tooltip Hover
        if (iconHovered) {
            // The tooltip is drawn only while hovered, and before the error animation and fade-in
            // in render().
            g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_player_kills.tooltip"), mouseX, mouseY);
        }

        // Input field outline
        ScreenUtils.drawInputOutline(g, killsInput, ACCENT_COLOR);

    }

    // ==========================================
    // HELPER METHODS
    // ==========================================

    /**
     * Triggers or resets the error state with an animation timer.
     */
    private void triggerError(Component message, boolean isError) {
        // With isError false, the old timestamp is kept and only hasActiveError changes, which is
        // the flag renderFancyError receives.
        this.setError(message);
        this.hasActiveError = isError;
        if (isError) {
            this.lastErrorTimeMs = System.currentTimeMillis();
        }
    }

    @Override
    protected void applyToContext(BuilderContext context) {
        // This uses the last count stored by Set. validate() is where null and non-positive counts
        // are rejected.
        context.addRequirement(new PlayerKillsRequirement(kills));
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while this screen is open.
        return false;
    }

    /**
     * This empty override means nothing darkens the whole screen, so the world stays visible
     * around the panel.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Left empty so no background is drawn over the entire screen
    }

}
