/*
 * Builder step that picks one portal action id from a browser screen opened by the book button and
 * writes it to the shared BuilderContext. validate accepts only an id from 0 to
 * PortalActions.getHighestId(). The Advanced button applies the same check before opening a
 * warning prompt, whose Continue button stores the id and opens RequirementBrowserScreen with this
 * screen as parent. The prompt is a flag plus two buttons created in init, switched by
 * openAdvancedWarning and closeAdvancedWarning and drawn over the dialog at the end of render.
 * openNext follows the disabled flag from the previous step: a disabled requirement goes straight
 * to BuilderFinishScreen, otherwise BuilderScreenChain supplies the next screen.
 */
package fox.mods.access_denied.core.requirement.builder.client;

import fox.mods.access_denied.client.screen.PortalActionBrowserScreen;
import fox.mods.access_denied.client.screen.RequirementBrowserScreen;
import fox.mods.access_denied.client.screen.widget.ExpandingButton;
import fox.mods.access_denied.client.screen.widget.ImageButton;
import fox.mods.access_denied.core.portal.PortalActions;
import fox.mods.access_denied.core.requirement.builder.BuilderScreenChain;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;

public final class BuilderPortalActionScreen extends BuilderScreen {

    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;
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
    private static final int TEXT_INPUT_GLOW = 0xFF8F5A8F;

    private static final int HEADER_BG = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int INPUT_BG = 0xFF080808;
    private static final int BORDER_COLOR = 0xFF444444;

    private static final int TEXT_TITLE = 0xFFE0E0E0;
    private static final int TEXT_MUTED = 0xFF999999;

    /**
     * The prompt is 150 by 67. At leftPos + 13 it is centered, since (176 - 150) / 2 = 13, and at
     * topPos + 18 it ends at row 85 of the 103 pixel dialog.
     */
    private static final int PROMPT_WIDTH = 150;
    private static final int PROMPT_HEIGHT = 67;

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

    /**
     * Null until an action is picked in the browser. validate rejects null, and the browser is
     * handed -1 in its place.
     */
    private Integer portalAction = null;
    private ImageButton browseButton;
    
    /**
     * Whether the Advanced prompt is open; kept in step with the visibility of the two prompt
     * buttons.
     */
    private boolean showAdvancedWarning = false;
    private Button advancedContinueButton;
    private Button advancedCancelButton;

    public BuilderPortalActionScreen(BuilderContext context) {
        super(Component.translatable("gui.access_denied.builder_portal_action.title"), context);
    }

    @Override
    protected void init() {
        super.init();
        openTimeMs = System.currentTimeMillis();

        // Center the screen
        leftPos = (this.width - imageWidth) / 2;
        topPos = (this.height - imageHeight) / 2;

        int centerX = leftPos + (imageWidth / 2);

        addNextButton(centerX - 22, topPos + imageHeight - 24);
        // Opens the portal action browser; the chosen id comes back through the callback built in
        // openPortalActionsBrowser.
        this.browseButton = new ImageButton(centerX - 10, topPos + 51, 20, 20, BOOK_ICON, b -> openPortalActionsBrowser());
        this.addRenderableWidget(this.browseButton);
        
        // Sits at leftPos + 176 - 4 - 64 = leftPos + 108, in the right part of the header.
        this.addRenderableWidget(new ExpandingButton(
                leftPos + imageWidth - 4 - 64, topPos + 5, 16, 64, 16, 4,
                Component.literal("Advanced"),
                () -> {
                    // The prompt opens only when validate returns null. Any other result shows the
                    // fixed "Portal Action empty" error, even when an id is set but out of range.
                    Component error = validate();
                    if (error == null) {
                        openAdvancedWarning();
                    } else {
                        triggerError(Component.literal("Portal Action empty"), true);
                    }
                }
        ));
        
        // Advanced warning buttons (shown only while the warning is open)
        int px = leftPos + 13;
        int py = topPos + 18;
        // Continue spans px + 8 to px + 73 and Cancel spans px + 77 to px + 142, which leaves 8
        // pixels at each prompt edge and 4 between the buttons.
        int halfBtn = (PROMPT_WIDTH - 20) / 2;  // 65 (two buttons + margins)
        
        // Its y of py + 67 - 24 = py + 43 with height 18 ends at py + 61, 6 pixels above the
        // prompt's bottom edge.
        advancedContinueButton = Button.builder(
                Component.literal("Continue").withColor(ACCENT_COLOR),
                b -> {
                    // Closes the prompt and writes the current id into the context before building
                    // RequirementBrowserScreen, so the context already holds the id when that
                    // screen is created.
                    showAdvancedWarning = false;
                    applyToContext(context);
                    Minecraft.getInstance().setScreen(new RequirementBrowserScreen(this, context));
                }
        ).bounds(px + 8, py + PROMPT_HEIGHT - 24, halfBtn, 18).build();
        // Created with the other widgets, visible only if the warning is open, so a resize keeps
        // it. Otherwise only openAdvancedWarning and closeAdvancedWarning change its visibility.
        advancedContinueButton.visible = showAdvancedWarning;
        this.addRenderableWidget(advancedContinueButton);
        
        advancedCancelButton = Button.builder(
                Component.translatable("gui.cancel").withColor(ACCENT_COLOR),
                b -> closeAdvancedWarning()
        ).bounds(px + 12 + halfBtn, py + PROMPT_HEIGHT - 24, halfBtn, 18).build();
        advancedCancelButton.visible = showAdvancedWarning;
        this.addRenderableWidget(advancedCancelButton);

        this.panelX = this.leftPos + this.imageWidth + 10;
        this.panelY = this.topPos;
        
        int availW = this.width - this.panelX - 10;
        this.panelWidth = Math.max(0, Math.min(150, availW));
        
        int availH = this.height - this.panelY - 10;
        this.panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT) / PANEL_ROW_HEIGHT);
    }

    /**
     * The flag and both visibilities change together: render draws the overlay from the flag,
     * while the buttons take clicks only while visible.
     */
    private void openAdvancedWarning() {
        showAdvancedWarning = true;
        advancedContinueButton.visible = true;
        advancedCancelButton.visible = true;
    }

    private void closeAdvancedWarning() {
        showAdvancedWarning = false;
        advancedContinueButton.visible = false;
        advancedCancelButton.visible = false;
    }

    @Override
    public Component validate() {
        // Null means no error. A missing id and an out-of-range one get different messages; with a
        // highest id of 3, both 4 and -1 give "Out of bounds!".
        if (portalAction == null) return Component.literal("Invalid value!");
        if (portalAction >= 0 && portalAction <= PortalActions.getHighestId()) return null;
        return Component.literal("Out of bounds!");
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        renderPanel(g);
        // The panel is drawn first so the base screen's widgets land on top of it.
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeaderContent(g);
        renderContentArea(g, mouseX, mouseY);

        ScreenUtils.renderFancyError(g, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, font, this);
        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
        
        // Render advanced warning overlay if visible, with its two buttons drawn again over it
        if (showAdvancedWarning) {
            renderAdvancedWarning(g);
            advancedContinueButton.render(g, mouseX, mouseY, partialTicks);
            advancedCancelButton.render(g, mouseX, mouseY, partialTicks);
        }
    }

    private void renderPanel(GuiGraphics g) {
        int x = leftPos;
        int y = topPos;
        int w = imageWidth;
        int h = imageHeight;
        // 103 - 28 = 75, where the footer and its separator start.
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

    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // --- Label ---
        boolean iconHovered = mouseX > leftPos + 12 && mouseX < leftPos + 24 && mouseY > topPos + 30 && mouseY < topPos + 42;
        if (iconHovered) {
            g.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
        }
        g.blit(SEARCH_ICON, leftPos + 12, topPos + 30, 0, 0, 12, 12, 12, 12);
        g.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, TEXT_MUTED, false);
        if (iconHovered) {
            g.renderTooltip(font, Component.translatable("gui.access_denied.builder_portal_action.tooltip_1"), mouseX, mouseY);
        }
    }

    /**
     * Darkens the whole 176 by 103 dialog with translucent black, then draws the bordered prompt
     * and its wrapped text. render draws the two buttons afterwards.
     */
    private void renderAdvancedWarning(GuiGraphics g) {
        // Dark translucent overlay covering the dialog area
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xAA000000);
        
        // Warning box
        int px = leftPos + 13;
        int py = topPos + 18;
        
        drawAdvancedWarningPanel(g, px, py, PROMPT_WIDTH, PROMPT_HEIGHT);
        
        // Warning text
        Component warning = Component.empty()
                .append(Component.literal("For experts only!").withStyle(s -> s.withBold(true).withColor(ACCENT_COLOR)))
                .append(Component.literal("\n\nFollowing the Requirements Builder is recommended.").withStyle(s -> s.withBold(false).withColor(0xFFFFFF)));
        
        // Wraps to 150 - 16 = 134 pixels, and the two newlines put the advice two lines below the
        // bold heading. Each line is centered inside the prompt, and lines advance by one pixel
        // less than the font height.
        List<FormattedCharSequence> lines = this.font.split(warning, PROMPT_WIDTH - 16);
        int textY = py + 8;
        for (FormattedCharSequence line : lines) {
            int lineW = this.font.width(line);
            g.drawString(this.font, line, px + (PROMPT_WIDTH - lineW) / 2, textY, TEXT_TITLE, false);
            textY += this.font.lineHeight - 1;
        }
    }

    /**
     * Draws the bordered panel for the advanced warning.
     */
    private void drawAdvancedWarningPanel(GuiGraphics g, int x, int y, int w, int h) {
        // Background
        g.fill(x, y, x + w, y + h, CONTENT_BG_BOTTOM);

        // Border
        g.fill(x, y, x + w, y + 1, ACCENT_COLOR);
        g.fill(x, y, x + 1, y + h, ACCENT_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, ACCENT_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, ACCENT_COLOR);
    }

    @Override
    protected void applyToContext(BuilderContext context) {
        // Copies the chosen id into the context; the Continue button also calls this itself before
        // leaving the screen.
        context.setPortalAction(portalAction);
    }

    /**
     * The message always goes to setError, but the active flag and the timestamp passed to
     * renderFancyError change only for real errors. A call with isError false clears the flag and
     * keeps the old lastErrorTimeMs.
     */
    private void triggerError(Component message, boolean isError) {
        setError(message);
        this.hasActiveError = isError;
        if (isError) {
            this.lastErrorTimeMs = System.currentTimeMillis();
        }
    }

    /**
     * Returning false keeps a single-player game running while this step is open.
     */
    @Override public boolean isPauseScreen() { return false; }
    /**
     * Empty so no default background covers the panel painted before super.render.
     */
    @Override public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) { }

    private void openPortalActionsBrowser() {
        // The browser gets a one-element set holding the current id, or -1 when none is chosen,
        // because List.of rejects null elements.
        Integer selected = portalAction;
        if (portalAction == null) {
            selected = -1;
        }
        Minecraft.getInstance().setScreen(new PortalActionBrowserScreen(this, new HashSet<>(List.of(selected)), id -> {
            // Choosing the id that is already set is refused with an "Already set!" error and a
            // villager sound, and portalAction stays unchanged.
            if (Objects.equals(this.portalAction, id)) {
                triggerError(Component.literal("Already set!"), true);
                Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                return;
            }

            // A different choice clears the active error with an empty message, stores the id and
            // plays the anvil sound as confirmation.
            triggerError(Component.empty(), false);
            portalAction = id;
            Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
        }));
    }

    @Override
    public void openNext() {
        // The flag set by the checkbox step picks the route: a disabled requirement skips every
        // remaining step and goes straight to the finish screen.
        if (context.isDisabled()) {
            Minecraft.getInstance().setScreen(new BuilderFinishScreen(context));
        } else {
            // Otherwise BuilderScreenChain builds the following screen from the same context.
            Minecraft.getInstance().setScreen(BuilderScreenChain.build(context));
        }
    }
}
