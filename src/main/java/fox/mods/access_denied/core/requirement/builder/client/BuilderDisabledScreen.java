/*
 * Lets the requirement builder mark the requirement as disabled with one unlabeled checkbox, then
 * moves on to the portal action step. init centers a fixed 176 by 103 dialog and places the next
 * button and checkbox relative to it. render paints the panel by hand, lets the base screen draw
 * the widgets over it, then adds the title, the help label, the error effect and the fade. The
 * checkbox state reaches the shared BuilderContext only through applyToContext, and
 * BuilderPortalActionScreen.openNext later reads it to decide whether the remaining steps are
 * skipped.
 */
package fox.mods.access_denied.core.requirement.builder.client;

import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class BuilderDisabledScreen extends BuilderScreen {

    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;

    // --- Layout Dimensions ---
    private final int imageWidth = 176;
    private final int imageHeight = 103;

    // --- UI Config ---
    private static final int HEADER_HEIGHT = 26;
    private static final int FOOTER_HEIGHT = 28;
    private static final int CORNER_LENGTH = 8;

    // --- Colors ---
    private static final int ACCENT_COLOR = 0xFF8F5A8F;
    private static final int TEXT_INPUT_GLOW = 0xFF8F5A8F;

    private static final int HEADER_BG = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int INPUT_BG = 0xFF080808;
    private static final int BORDER_COLOR = 0xFF444444;

    private static final int TEXT_TITLE = 0xFFE0E0E0;
    private static final int TEXT_MUTED = 0xFF999999;

    // Layout Coordinates (Calculated in init)
    private int leftPos;
    private int topPos;

    // Animation
    private long openTimeMs = -1;
    private static final long FADE_IN_MS = 250L;

    // Error Animation State
    private long lastErrorTimeMs = -1;
    private boolean hasActiveError = false;

    private int panelX, panelY, panelWidth, panelMaxRows;
    private static final int PANEL_ROW_HEIGHT = 18;
    private static final int PANEL_HEADER_HEIGHT = 16;
    private static final int PANEL_REMOVE_BTN_SIZE = 14;
    private static final int PANEL_MIN_WIDTH = 60;

    private Checkbox disabledCheckbox;

    public BuilderDisabledScreen(BuilderContext context) {
        super(Component.translatable("gui.access_denied.builder_disabled.title"), context);
    }

    @Override
    protected void init() {
        super.init();
        openTimeMs = System.currentTimeMillis();

        // Integer division centers the dialog; for a 480 by 270 scaled window, leftPos is (480 -
        // 176) / 2 = 152 and topPos is (270 - 103) / 2 = 83.
        leftPos = (this.width - imageWidth) / 2;
        topPos = (this.height - imageHeight) / 2;

        int centerX = leftPos + (imageWidth / 2);

        addNextButton(centerX - 22, topPos + imageHeight - 24);
        // With an empty label only the box is drawn, near the horizontal center and below the help
        // label. It is kept in a field because applyToContext reads it.
        disabledCheckbox = Checkbox.builder(Component.literal(""), font).pos(centerX - 8, topPos + 51).build();
        addRenderableWidget(disabledCheckbox);

        this.panelX = this.leftPos + this.imageWidth + 10;
        this.panelY = this.topPos;
        
        int availW = this.width - this.panelX - 10;
        this.panelWidth = Math.max(0, Math.min(150, availW));
        
        int availH = this.height - this.panelY - 10;
        this.panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT) / PANEL_ROW_HEIGHT);
    }

    @Override
    public Component validate() {
        // Returning null reports no error, the same convention the portal action screen's Advanced
        // button relies on, so either checkbox state is accepted.
        return null;
    }

    @Override
    public void openNext() {
        // The next step receives the same context object, so the flag set in applyToContext
        // travels with it.
        Minecraft.getInstance().setScreen(new BuilderPortalActionScreen(context));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // The panel is painted before super.render so the checkbox and next button appear on top
        // of it. The header and label come after the widgets.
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
        // The footer starts 103 - 28 = 75 rows down. The header fills rows 0 to 25, the gradient
        // rows 27 to 74 and the footer rows 75 to 102, which leaves row 26 for the accent
        // separator.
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
        // The underline sits at row 22, below the title drawn at row 12, and is exactly as wide as
        // the rendered title.
        g.fill(leftPos + 12, topPos + 22, leftPos + 12 + titleW, topPos + 23, ACCENT_COLOR);
    }

    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // --- Label ---
        boolean iconHovered = mouseX > leftPos + 12 && mouseX < leftPos + 24 && mouseY > topPos + 30 && mouseY < topPos + 42;
        if (iconHovered) {
            g.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
        }
        g.blit(SEARCH_ICON, leftPos + 12, topPos + 30, 0, 0, 12, 12, 12, 12);
        g.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, TEXT_MUTED, false);
        if (iconHovered) {
            g.renderTooltip(font, Component.translatable("gui.access_denied.builder_disabled.tooltip"), mouseX, mouseY);
        }
    }

    @Override
    protected void applyToContext(BuilderContext context) {
        // Copies the checkbox state into the shared context; the portal action step reads it back
        // through context.isDisabled().
        context.setDisabled(this.disabledCheckbox.selected());
    }

    /**
     * Left empty so no default background is painted over the panel that render draws before
     * calling super.render.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {

    }
    /**
     * Returning false keeps a single-player game running while the builder is open.
     */
    @Override public boolean isPauseScreen() { return false; }
}
