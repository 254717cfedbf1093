/*
 * Collects one dimension requirement through a centered 176x103 panel. Either the typed id added
 * with the Add button or a pick from the dimension browser becomes the dimension field. validate
 * refuses a blank field, and applyToContext hands it to the context as a
 * LocationDimensionRequirement. init has to run first, because it sets the position fields, the
 * open time and the input box that the draw methods use. Each frame layers the panel fills under
 * the widgets, then the labels, error banner and fade, while triggerError updates the inherited
 * message, the active flag and its time together.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.client.screen.DimensionBrowserScreen;
import fox.mods.access_denied.client.screen.widget.ImageButton;
import fox.mods.access_denied.requirement.LocationDimensionRequirement;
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

public final class BuilderLocationDimensionScreen extends BuilderScreen {
    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;
    private static final ResourceLocation BOOK_ICON = ScreenUtils.BOOK_ICON;
    /**
     * Fixed panel size; all widget and drawing offsets are relative to the corner that init
     * centers from these.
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
     * Reset on every run of init and -1 before it; fadeIn times FADE_IN_MS from this value.
     */
    private long openTimeMs = -1L;
    private static final long FADE_IN_MS = 250L;
    /**
     * Written only when an error is raised; a cleared error keeps the previous time.
     */
    private long lastErrorTimeMs = -1L;
    private boolean hasActiveError = false;
    private int panelX, panelY, panelWidth, panelMaxRows;
    private static final int PANEL_ROW_HEIGHT = 18;
    private static final int PANEL_HEADER_HEIGHT = 16;
    private static final int PANEL_REMOVE_BTN_SIZE = 14;
    private static final int PANEL_MIN_WIDTH = 60;

    private EditBox dimensionInput;
    private ImageButton browseButton;

    /**
     * The one selected dimension id; it is empty until Add or the browser fills it, so validate
     * refuses until then.
     */
    private String dimension = "";

    public BuilderLocationDimensionScreen(BuilderContext context) {
        super(Component.translatable("gui.access_denied.builder_location_dimension.title"), context);
    }

    @Override
    protected void init() {
        super.init();

        openTimeMs = System.currentTimeMillis();
        // For a 640x360 screen: leftPos = (640-176)/2 = 232 and topPos = (360-103)/2 = 128, where
        // integer division rounds 128.5 down.
        leftPos = (this.width - imageWidth) / 2;
        topPos = (this.height - imageHeight) / 2;

        // Buttons start at y 79, four pixels below the footer top at 75, and their height of 20
        // keeps them inside the 103-pixel panel.
        this.addNextButton(leftPos + 65, topPos + this.imageHeight - 24);
        this.addSkipButton(leftPos + 118, topPos + this.imageHeight - 24);

        this.dimensionInput = new EditBox(this.font, leftPos + 5, topPos + 51, 125, 18,
                Component.literal("minecraft:the_end"));
        this.dimensionInput.setMaxLength(8192);
        this.dimensionInput.setHint(Component.literal("minecraft:the_end"));
        this.addRenderableWidget(this.dimensionInput);

        // Sits 8 pixels right of the 125-wide box at leftPos+138, one pixel higher so its 20-pixel
        // height frames the 18-pixel input.
        this.browseButton = new ImageButton(leftPos + 5 + 125 + 8, topPos + 50, 20, 20,
                BOOK_ICON, b -> openDimensionBrowser());
        this.addRenderableWidget(this.browseButton);

        this.addRenderableWidget(Button.builder(Component.translatable("gui.access_denied.builder_itemskey_add"), b -> {
                    String value = dimensionInput.getValue();

                    // Whitespace-only text counts as blank; in that case the stored dimension is
                    // not touched.
                    if (value.isBlank()) {
                        triggerError(Component.literal("Blank entry!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                        return;
                    } else {
                        triggerError(Component.empty(), false);
                    }

                    // Saved untrimmed, overwriting any earlier value, since the screen holds just
                    // one dimension.
                    dimension = value;

                    Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                    // Clears the box so its hint reappears; dimension keeps what was just saved.
                    this.dimensionInput.setValue("");

                })
                .bounds(leftPos + 13, topPos + this.imageHeight - 24, 45, 20).build());

        // Side-area geometry to the right of the panel. For the 640x360 example, panelX = 418,
        // panelWidth = min(150, 640-418-10 = 212) = 150, and panelMaxRows = (360-128-10-16)/18 =
        // 206/18 = 11. Each result is clamped to at least 0.
        panelX = leftPos + imageWidth + 10;
        panelY = topPos;
        int availW = this.width - panelX - 10;
        panelWidth = Math.max(0, Math.min(150, availW));
        int availH = this.height - panelY - 10;
        panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT) / PANEL_ROW_HEIGHT);
    }

    @Override
    public Component validate() {
        // An empty field plays the refusal sound and yields a message; a set field yields null.
        if (dimension.isBlank()) {
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return Component.literal("Invalid value!");
        }

        return null;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {

        // Fills first so the widgets from super.render appear above them, then labels and outline
        // over the widgets, with the fade drawn last across the whole panel.
        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeaderContent(g, mouseX, mouseY);
        renderContentArea(g, mouseX, mouseY);
        ScreenUtils.renderFancyError(g, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, this.font, this);
        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
    }

    private void renderPanel(GuiGraphics g) {
        int x = this.leftPos, y = this.topPos, w = this.imageWidth, h = this.imageHeight;
        // 103-28 = 75 is where the footer starts; the gradient fills from row 27, just below the
        // header accent line, down to it.
        int footerStart = h - FOOTER_HEIGHT;
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + footerStart, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);

        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);

        // Comes before the border fills so the frame lines stay visible on top of it.
        ScreenUtils.drawInputDarkerBg(g, x, y, dimensionInput, INPUT_BG);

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

    private void renderHeaderContent(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(this.font, title, leftPos + 12, topPos + 12, TEXT_TITLE, false);

        // One-pixel line at y+22 whose width matches the rendered title, so it adapts to the
        // translated text.
        int titleW = this.font.width(title);
        g.fill(leftPos + 12, topPos + 22, leftPos + 12 + titleW, topPos + 23, ACCENT_COLOR);
    }

    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // Hover background for what is this?
        boolean iconHovered = mouseX > leftPos + 12 && mouseX < leftPos + 24
                && mouseY > topPos + 30 && mouseY < topPos + 42;
        // Strict comparisons make only the 11x11 interior of the 12x12 icon count as hovered,
        // while the highlight box spans 16x16, two pixels beyond the icon on each side.
        if (iconHovered) {
            g.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
        }

        // Blits the complete 12x12 texture without scaling.
        g.blit(SEARCH_ICON, leftPos + 12, topPos + 30, 0, 0, 12, 12, 12, 12);
        g.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, TEXT_MUTED, false);

        if (iconHovered)
            g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_location_dimension.tooltip"), mouseX, mouseY);

        ScreenUtils.drawInputOutline(g, dimensionInput, TEXT_INPUT_GLOW);
    }

    /**
     * Sets the message; when isError is true it marks the error active and stamps the time that
     * renderFancyError measures from. An empty message with false clears it.
     */
    private void triggerError(Component message, boolean isError) {
        this.setError(message);

        this.hasActiveError = isError;
        // Only raised errors refresh the time, so clearing never restarts the banner timing.
        if (isError) this.lastErrorTimeMs = System.currentTimeMillis();
    }
    @Override
    protected void applyToContext(BuilderContext context) {
        // Turns the single saved dimension id into one requirement.
        context.addRequirement(new LocationDimensionRequirement(dimension));
    }

    /**
     * An empty body means this method paints no default background behind the panel.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // do nothing
    }

    /**
     * Returning false leaves the game unpaused in single player while this screen shows.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void openDimensionBrowser() {
        // Opens the browser with this screen and a one-element set holding the current dimension,
        // which is {""} before any choice; the callback handles each pick.
        Minecraft.getInstance().setScreen(new DimensionBrowserScreen(this,
                new HashSet<>(List.of(dimension)), dimensionId -> {
            // A pick equal to the current dimension is refused with an error and nothing changes.
            if (dimension.equals(dimensionId)) {
                triggerError(Component.literal("Already added!"), true);
                Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                return;
            }
            // A new pick removes any visible error before replacing the stored dimension.
            triggerError(Component.empty(), false);

            dimension = dimensionId;
            Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
        }));
    }
}
