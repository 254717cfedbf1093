/*
 * Provides one requirement-builder step where the user types a dimension ID or picks one from a
 * browser screen. The choice is kept in a local field; the Set button and the browser callback
 * write it, and applyToContext copies it into the context. validate blocks moving on while the
 * field is blank, and openNext goes straight to the disabled-state step with the same context.
 * Each frame draws the panel, then the widgets, header, help icon, error banner and fade overlay,
 * in that order.
 */
package fox.mods.access_denied.core.requirement.builder.client;

import fox.mods.access_denied.client.screen.DimensionBrowserScreen;
import fox.mods.access_denied.client.screen.widget.ImageButton;
import fox.mods.access_denied.utils.RegistriesUtils;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;

import java.util.HashSet;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

/**
 * Builder screen for selecting the destination dimension by its registry ID string
 * (e.g. {@code minecraft:the_nether}).
 *
 * <p>The value is stored in
 * {@link BuilderContext#setDimension(String)} and must be non-blank.
 */
public final class BuilderDimensionScreen extends BuilderScreen {

    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;
    private static final ResourceLocation BOOK_ICON = ScreenUtils.BOOK_ICON;

    /**
     * Colors are packed ARGB ints.
     */
    private static final int ACCENT_COLOR = 0xFF8F5A8F;
    private static final int HEADER_BG = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int INPUT_BG = 0xFF080808;
    private static final int BORDER_COLOR = 0xFF444444;
    private static final int TEXT_TITLE = 0xFFE0E0E0;
    private static final int TEXT_MUTED = 0xFF999999;

    /**
     * Fixed panel size; init centres it, e.g. a 427-px-wide screen gives leftPos = (427 - 176) / 2
     * = 125.
     */
    private final int imageWidth = 176;
    private final int imageHeight = 103;
    private int leftPos, topPos;
    /**
     * Stays -1 until init runs; fadeIn measures its 250 ms from this value.
     */
    private long openTimeMs = -1L;
    private long lastErrorTimeMs = -1L;
    /**
     * This flag and the timestamp above are passed to renderFancyError. The timestamp changes only
     * when an error is raised.
     */
    private boolean hasActiveError = false;

    private int panelX, panelY, panelWidth, panelMaxRows;

    private EditBox dimensionInput;
    /**
     * Starts empty, so validate fails until Set or the browser supplies a value.
     */
    private String dimension = "";
    private ImageButton browseButton;

    public BuilderDimensionScreen() {
        super(Component.translatable("gui.access_denied.builder_dimension.title"), new BuilderContext());
    }

    @Override
    protected void init() {
        super.init();
        // Reset on every init, so the fade plays again whenever the screen is initialised again,
        // resizes included.
        openTimeMs = System.currentTimeMillis();
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
        final int buttonWidth = 45;
        final int buttonSpace = 20;

        // Next button
        addNextButton(leftPos + imageWidth / 2 + buttonSpace / 2, topPos + imageHeight - 24);

        dimensionInput = new EditBox(
                font,
                leftPos + 5,
                topPos + 51,
                125,
                18,
                Component.literal("minecraft:the_nether"));
        dimensionInput.setMaxLength(8192);
        dimensionInput.setHint(Component.literal("minecraft:the_nether"));
        this.addRenderableWidget(dimensionInput);

        // Placed 8 px right of the 125-px input, at leftPos + 138, and 1 px higher so the 20-px
        // button frames the 18-px box.
        browseButton = new ImageButton(leftPos + 5 + dimensionInput.getWidth() + 8, topPos + 50, 20, 20, BOOK_ICON, (b) -> openDimensionsBrowser());
        this.addRenderableWidget(browseButton);

        addRenderableWidget(Button.builder(Component.literal("Set"), b -> {
                    // Any non-blank text is accepted as typed; it is not checked against the
                    // dimension registry here.
                    String dim = dimensionInput.getValue();
                    if (dim.isBlank()) {
                        triggerError(Component.literal("Blank entry!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                        return;
                    }
                    // Clears the message and the active flag but keeps the last error timestamp.
                    triggerError(Component.empty(), false);
                    this.dimension = dim;
                    Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                    // The input is emptied after a successful set; the header shows what was
                    // stored.
                    dimensionInput.setValue("");
                }).bounds(leftPos + imageWidth / 2 - buttonSpace / 2 - buttonWidth, topPos + imageHeight - 24, buttonWidth, 20)
                .build());

        // setup side panel
        panelX = leftPos + imageWidth + 10;
        panelY = topPos;
        // Width is clamped to 0..150. Rows are 18 px each below a 16-px heading, e.g. availH 200
        // gives (200 - 16) / 18 = 10 rows.
        int availW = width - panelX - 10;
        panelWidth = Math.max(0, Math.min(150, availW));
        int availH = height - panelY - 10;
        panelMaxRows = Math.max(0, (availH - 16) / 18);
    }

    @Override
    public Component validate() {
        // A non-null component is returned as the failure message; null is returned once a
        // dimension is set.
        if (dimension.isBlank()) {
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return Component.literal("Invalid value!");
        }
        return null;
    }

    @Override
    public void openNext() {
        // Goes directly to BuilderDisabledScreen, handing over this screen's context.
        Minecraft.getInstance().setScreen(new BuilderDisabledScreen(context));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Render the panel background first so the widgets are drawn on top.
        renderPanel(g);

        // Draws the widgets over the panel. The header, content, error banner and fade follow, so
        // the fade covers everything drawn before it.
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeaderContent(g);
        renderContentArea(g, mouseX, mouseY);
        ScreenUtils.renderFancyError(g, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, font, this);
        ScreenUtils.fadeIn(openTimeMs, 250L, g, leftPos, topPos, imageWidth, imageHeight);
    }

    private void renderPanel(GuiGraphics g) {
        int x = leftPos;
        int y = topPos;
        int w = imageWidth;
        int h = imageHeight;
        // With h = 103, the header fills rows 0-26, the content gradient runs from 27 to 75, and
        // the footer runs from 75 to 103. An accent line marks each boundary.
        int headerHeight = 26;
        int footerHeight = 28;
        int footerStart = h - footerHeight;
        g.fill(x, y, x + w, y + headerHeight, HEADER_BG);
        g.fillGradient(x, y + headerHeight + 1, x + w, y + footerStart, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);
        g.fill(x + 4, y + headerHeight, x + w - 4, y + headerHeight + 1, ACCENT_COLOR);
        g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);

        ScreenUtils.drawInputDarkerBg(g, x, y, dimensionInput, INPUT_BG);

        // A 1-px grey border goes first, then 8-px accent marks are drawn over it at each of the
        // four corners.
        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 8, y + 1, ACCENT_COLOR);
        g.fill(x, y, x + 1, y + 8, ACCENT_COLOR);
        g.fill(x + w - 8, y, x + w, y + 1, ACCENT_COLOR);
        g.fill(x + w - 1, y, x + w, y + 8, ACCENT_COLOR);
        g.fill(x, y + h - 1, x + 8, y + h, ACCENT_COLOR);
        g.fill(x, y + h - 8, x + 1, y + h, ACCENT_COLOR);
        g.fill(x + w - 8, y + h - 1, x + w, y + h, ACCENT_COLOR);
        g.fill(x + w - 1, y + h - 8, x + w, y + h, ACCENT_COLOR);
    }

    private void renderHeaderContent(GuiGraphics g) {
        g.drawString(font, this.title, leftPos + 12, topPos + 12, TEXT_TITLE, false);
        int titleWidth = font.width(this.title);
        g.fill(leftPos + 12, topPos + 22, leftPos + 12 + titleWidth, topPos + 23, ACCENT_COLOR);
        // Recomputed each frame, so the label follows every Set or browser pick.
        Component stepIndicator = Component.literal("Set to: " + RegistriesUtils.getDimensionDisplayNameFromRegistryName(dimension));
        int stepWidth = font.width(stepIndicator);
        g.drawString(font, stepIndicator, leftPos + imageWidth - 12 - stepWidth, topPos + 12, ACCENT_COLOR, false);
    }

    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // Strict bounds cover the inside of the 12-px icon at leftPos + 12, topPos + 30. The
        // highlight is drawn 2 px larger on each side.
        boolean isIconHovered = (mouseX > leftPos + 12 && mouseX < leftPos + 24) && (mouseY > topPos + 30 && mouseY < topPos + 42);
        if (isIconHovered) {
            g.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
        }
        // Draws the whole 12x12 texture at its native size.
        g.blit(SEARCH_ICON, leftPos + 12, topPos + 30, 0.0F, 0.0F, 12, 12, 12, 12);
        g.drawString(font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, TEXT_MUTED, false);
        if (isIconHovered) {
            g.renderTooltip(font, Component.translatable("gui.access_denied.builder_dimension.tooltip"), mouseX, mouseY);
        }
        ScreenUtils.drawInputOutline(g, dimensionInput, ACCENT_COLOR);
    }

    private void triggerError(Component message, boolean isError) {
        setError(message);
        hasActiveError = isError;
        // Only real errors refresh the timestamp, so clearing an error leaves the previous time in
        // place.
        if (isError) lastErrorTimeMs = System.currentTimeMillis();
    }

    @Override
    protected void applyToContext(BuilderContext context) {
        // The only place the chosen value reaches the shared context.
        context.setDimension(dimension);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // No background needed
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the builder is open.
        return false;
    }

    private void openDimensionsBrowser() {
        // Passes this screen as the parent and a set holding the current choice. The callback
        // refuses the value already set; any other ID is stored without clearing the input box.
        Minecraft.getInstance().setScreen(new DimensionBrowserScreen(this, new HashSet<>(List.of(dimension)), (dimensionId -> {
            if (dimension.equals(dimensionId)) {
                triggerError(Component.literal("Already set!"), true);
                Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                return;
            }
            triggerError(Component.empty(), false);
            this.dimension = dimensionId;
            Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
        })));
    }
}
