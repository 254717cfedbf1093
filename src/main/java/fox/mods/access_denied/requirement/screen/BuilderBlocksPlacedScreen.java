/*
 * A builder step that asks for a count of placed blocks and then adds a BlocksPlacedRequirement
 * built from it. init centres a fixed panel and adds the Next and Skip buttons from BuilderScreen,
 * a text box and a Set button. Set parses the box, keeps a positive count in blocksPlaced and
 * reports refusals through triggerError. validate refuses a count below 1, and applyToContext
 * hands the stored count to the context. Each frame, render draws the panel, the widgets, the
 * header with the current count, the help icon, then the error and fade-in effects.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.requirement.BlocksPlacedRequirement;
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

public final class BuilderBlocksPlacedScreen extends BuilderScreen {
    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;
    /**
     * Fixed panel size in pixels, read by init and every render method. The footer buttons sit at
     * imageHeight - 24 from the top, so a change in height moves them too.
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
     * Set in init and read on each frame by the fade-in; it stays -1 until init has run.
     */
    private long openTimeMs = -1L;
    private static final long FADE_IN_MS = 250L;
    /**
     * Time of the latest refused entry, passed with hasActiveError to renderFancyError. A cleared
     * error keeps the old time.
     */
    private long lastErrorTimeMs = -1L;
    private boolean hasActiveError = false;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelMaxRows;
    private static final int PANEL_ROW_HEIGHT = 18;
    private static final int PANEL_HEADER_HEIGHT = 16;
    private static final int PANEL_REMOVE_BTN_SIZE = 14;
    private static final int PANEL_MIN_WIDTH = 60;
    private EditBox blocksPlacedInput;
    /**
     * Starts at 0, which validate rejects, so this step fails until Set accepts a count. Set
     * stores the parse result only after checking it, so a rejected entry keeps an earlier good
     * one.
     */
    private Integer blocksPlaced = 0;

    public BuilderBlocksPlacedScreen(BuilderContext context) {
        super(Component.translatable("gui.access_denied.builder_blocks_placed.title"), context);
    }

    @Override
    protected void init() {
        super.init();
        this.openTimeMs = System.currentTimeMillis();

        // Centres the panel. On a 400 by 240 screen, leftPos = (400 - 176) / 2 = 112 and topPos =
        // (240 - 103) / 2 = 68, and integer division drops any odd pixel.
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;

        // Both footer buttons sit at topPos + 79, 4 px below the footer line at row 75. Set is
        // placed on the same row at leftPos + 13.
        addNextButton(this.leftPos + 65, this.topPos + this.imageHeight - 24);
        addSkipButton(this.leftPos + 118, this.topPos + this.imageHeight - 24);

        // The box spans rows 51 to 69, inside the dark strip that renderPanel fills from row 49 to
        // 71. The hint "50" shows only while the box is empty.
        blocksPlacedInput = new EditBox(this.font, this.leftPos + 5, this.topPos + 51, 160, 18, Component.literal("50"));
        blocksPlacedInput.setMaxLength(8192);
        blocksPlacedInput.setHint(Component.literal("50"));
        addRenderableWidget(blocksPlacedInput);
        addRenderableWidget(Button.builder(Component.literal("Set"), b -> {
            final String value = blocksPlacedInput.getValue();
            Integer parsed = ScreenUtils.parseIntSafe(value);
            // Only counts of 1 or more pass; zero, negatives and a null parse result are rejected
            // and leave the stored count as it was.
            if (parsed == null || parsed <= 0) {
                triggerError(Component.literal("Invalid value!"),true);
                Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            } else {
                // Reached only with a positive parse. If the raw text is blank anyway, the entry
                // is refused and the method returns before anything is stored.
                if (value.isBlank()) {
                    triggerError(Component.literal("Blank value!"),true);
                    Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                    return;
                }
                // Store the count, clear the error with an empty message and a false flag, then
                // empty the box. The header label then shows the value now held.
                blocksPlaced = parsed;
                triggerError(Component.empty(),false);
                Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                blocksPlacedInput.setValue("");
            }

        }).bounds(this.leftPos + 13,this.topPos + this.imageHeight - 24,45,20).build());


        // The side area starts 10 px right of the panel. On the 400 by 240 screen, panelX = 298
        // and availW = 400 - 298 - 10 = 92, so panelWidth = 92. It is capped at 150 and floored at
        // 0 on narrow screens.
        this.panelX = this.leftPos + this.imageWidth + 10;
        this.panelY = this.topPos;

        int availW = this.width - this.panelX - 10;
        this.panelWidth = Math.max(0, Math.min(150, availW));
        // availH = 240 - 68 - 10 = 162 gives (162 - 16) / 18 = 8 rows. A short screen yields 0
        // rather than a negative count.
        int availH = this.height - this.panelY - 10;
        this.panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT) / PANEL_ROW_HEIGHT);
    }

    @Override
    public Component validate() {
        // Same rule as Set, so an unset (0) value fails here. A null return means no error.
        if (blocksPlaced == null || blocksPlaced <= 0) {
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return Component.literal("Invalid value!");
        }
        return null;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // The panel is drawn before super.render so the widgets land on top of it. The header,
        // icon and tooltip come after the widgets, and fadeIn is called last with the open time
        // taken in init.
        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);

        renderHeaderContent(g);

        renderContentArea(g, mouseX, mouseY);

        ScreenUtils.renderFancyError(g, this.leftPos, this.topPos, this.hasActiveError, this.lastErrorTimeMs, this.imageWidth, this.font, this);

        ScreenUtils.fadeIn(this.openTimeMs, FADE_IN_MS,  g, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
    }

    private void renderPanel(GuiGraphics g) {
        final int x = this.leftPos;
        final int y = this.topPos;
        final int w = this.imageWidth;
        final int h = this.imageHeight;
        // footerStart is 103 - 28 = 75. The gradient therefore fills rows 27 to 74, which leaves
        // row 26 for the accent line drawn below.
        final int footerStart = h - FOOTER_HEIGHT;

        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + footerStart, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);

        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);

        // Dark strip behind the input box, two rows taller than the box at both top and bottom.
        g.fill(x + 4, y + 49, x + w - 8, y + 71, INPUT_BG);

        // Main border
        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);

        // Corner accents
        final int cl = CORNER_LENGTH;
        // These are drawn after the border, so they paint over its ends. Each corner gets one
        // horizontal and one vertical strip, 1 px thick and 8 px long.
        g.fill(x, y, x + cl, y + 1, ACCENT_COLOR);
        g.fill(x, y, x + 1, y + cl, ACCENT_COLOR);
        g.fill(x + w - cl, y, x + w, y + 1, ACCENT_COLOR);
        g.fill(x + w - 1, y, x + w, y + cl, ACCENT_COLOR);
        g.fill(x, y + h - 1, x + cl, y + h, ACCENT_COLOR);
        g.fill(x, y + h - cl, x + 1, y + h, ACCENT_COLOR);
        g.fill(x + w - cl, y + h - 1, x + w, y + h, ACCENT_COLOR);
        g.fill(x + w - 1, y + h - cl, x + w, y + h, ACCENT_COLOR);
    }
    private void renderHeaderContent(GuiGraphics g) {
        final Component title = this.title;

        g.drawString(this.font, title, this.leftPos + 12, this.topPos + 12, TEXT_TITLE, false);

        final int titleW = this.font.width(title);
        // A one-pixel underline exactly as wide as the rendered title.
        g.fill(this.leftPos + 12, this.topPos + 22, this.leftPos + 12 + titleW, this.topPos + 23, ACCENT_COLOR);

        final Component valueLabel = Component.literal("Set to: " + ScreenUtils.formatCount(blocksPlaced));
        final int countW = this.font.width(valueLabel);
        // The label is right-aligned 12 px in from the panel's right edge; a label 60 px wide
        // starts at leftPos + 176 - 12 - 60 = leftPos + 104.
        g.drawString(this.font, valueLabel, this.leftPos + this.imageWidth - 12 - countW, this.topPos + 12, ACCENT_COLOR, false);
    }

    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // Strict bounds make the hover zone columns 13 to 23 and rows 31 to 41 of the 12 px icon
        // drawn at (12, 30). The highlight behind it spans 16 px, 2 px past the icon on each side.
        final boolean iconHovered = mouseX > this.leftPos + 12 && mouseX < this.leftPos + 24
                && mouseY > this.topPos + 30 && mouseY < this.topPos + 42;

        if (iconHovered) {
            // 0x33FFFFFF is white at low alpha, so the icon area lightens rather than turning
            // solid.
            g.fill(this.leftPos+10,this.topPos+28,this.leftPos+26,this.topPos + 44,0x33FFFFFF);
        }

        g.blit(SEARCH_ICON, this.leftPos + 12, this.topPos + 30, 0, 0, 12, 12, 12, 12);
        g.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), this.leftPos + 28, this.topPos + 32, TEXT_MUTED, false);

        if (iconHovered) {
            // The tooltip is drawn after the icon and label so it covers them.
            g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_blocks_placed.tooltip"), mouseX, mouseY);
        }
        // Drawn after super.render, so the outline sits over the box.
        ScreenUtils.drawInputOutline(g, blocksPlacedInput, TEXT_INPUT_GLOW);
    }

    private void triggerError(Component message, boolean isError) {
        // The message always goes to setError, while the flag and timestamp are what
        // renderFancyError reads. Only a real error updates lastErrorTimeMs.
        setError(message);
        this.hasActiveError = isError;
        if (isError) {
            this.lastErrorTimeMs = System.currentTimeMillis();
        }
    }

    @Override
    protected void applyToContext(BuilderContext context) {
        // Passes the stored count as it stands; refusing 0 or less happens in validate.
        context.addRequirement(new BlocksPlacedRequirement(blocksPlaced));
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while this screen is open.
        return false;
    }
}
