/*
 * Builds one biome requirement through a centered 176x103 panel. Either the Add button (reading
 * the text box) or the biome browser stores a value in the biome field. validate rejects a blank
 * value, and applyToContext wraps the stored one in a LocationBiomeRequirement. init must run
 * before render, because it sets leftPos, topPos, the open time and the input box that every draw
 * method reads. Each frame draws the panel fills, then the widgets, labels, error banner and fade,
 * while triggerError keeps the inherited message, the active flag and its timestamp in step.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.client.screen.BiomeBrowserScreen;
import fox.mods.access_denied.client.screen.widget.ImageButton;
import fox.mods.access_denied.requirement.LocationBiomeRequirement;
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

public final class BuilderLocationBiomeScreen extends BuilderScreen {
    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;
    private static final ResourceLocation BOOK_ICON = ScreenUtils.BOOK_ICON;
    /**
     * Panel size in pixels; every offset used in init and the draw methods is measured from the
     * top-left corner that these values center.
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
     * Set each time init runs and -1 before that; fadeIn measures FADE_IN_MS from this moment.
     */
    private long openTimeMs = -1L;
    private static final long FADE_IN_MS = 250L;
    /**
     * Stamped only when an error is raised; clearing an error leaves the last stamp in place.
     */
    private long lastErrorTimeMs = -1L;
    private boolean hasActiveError = false;
    private int panelX, panelY, panelWidth, panelMaxRows;
    private static final int PANEL_ROW_HEIGHT = 18;
    private static final int PANEL_HEADER_HEIGHT = 16;
    private static final int PANEL_REMOVE_BTN_SIZE = 14;
    private static final int PANEL_MIN_WIDTH = 60;

    private EditBox biomeInput;
    private ImageButton browseButton;

    /**
     * The single chosen biome id; it stays empty until Add or the browser sets it, so validate
     * fails until then.
     */
    private String biome = "";

    public BuilderLocationBiomeScreen(BuilderContext context) {
        super(Component.translatable("gui.access_denied.builder_location_biome.title"), context);
    }

    @Override
    protected void init() {
        super.init();

        openTimeMs = System.currentTimeMillis();
        // Centers the panel: a 480x270 screen gives leftPos (480-176)/2 = 152 and topPos
        // (270-103)/2 = 83, and integer division drops any odd pixel.
        leftPos = (this.width - imageWidth) / 2;
        topPos = (this.height - imageHeight) / 2;

        // Footer buttons sit at y 103-24 = 79, inside the footer that starts at 75, so their
        // 20-pixel height ends at 99 within the panel.
        this.addNextButton(leftPos + 65, topPos + this.imageHeight - 24);
        this.addSkipButton(leftPos + 118, topPos + this.imageHeight - 24);

        this.biomeInput = new EditBox(this.font, leftPos + 5, topPos + 51, 125, 18,
                Component.literal("minecraft:desert"));
        this.biomeInput.setMaxLength(8192);
        this.biomeInput.setHint(Component.literal("minecraft:desert"));
        this.addRenderableWidget(this.biomeInput);

        // Placed 8 pixels past the 125-wide input at leftPos+138, and one pixel higher so the
        // 20-pixel button frames the 18-pixel box.
        this.browseButton = new ImageButton(leftPos + 5 + 125 + 8, topPos + 50, 20, 20,
                BOOK_ICON, b -> openBiomeBrowser());
        this.addRenderableWidget(this.browseButton);

        this.addRenderableWidget(Button.builder(Component.translatable("gui.access_denied.builder_itemskey_add"), b -> {
                    String value = biomeInput.getValue();

                    // isBlank also rejects text that is only whitespace; the stored biome keeps
                    // its earlier value.
                    if (value.isBlank()) {
                        triggerError(Component.literal("Blank entry!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                        return;
                    } else {
                        triggerError(Component.empty(), false);
                    }

                    // Stored exactly as typed, without trimming, and it replaces any earlier value
                    // because only one biome is kept.
                    biome = value;

                    Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                    // Empties the box so the hint shows again; biome keeps the value just stored.
                    this.biomeInput.setValue("");

                })
                .bounds(leftPos + 13, topPos + this.imageHeight - 24, 45, 20).build());

        // Computes the side area right of the panel. With the 480x270 example, panelX = 338,
        // panelWidth = min(150, 480-338-10 = 132) = 132, and panelMaxRows = (270-83-10-16)/18 =
        // 161/18 = 8. Both values clamp to 0 on narrow or short screens.
        panelX = leftPos + imageWidth + 10;
        panelY = topPos;
        int availW = this.width - panelX - 10;
        panelWidth = Math.max(0, Math.min(150, availW));
        int availH = this.height - panelY - 10;
        panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT) / PANEL_ROW_HEIGHT);
    }

    @Override
    public Component validate() {
        // When nothing has been stored, plays the refusal sound and returns a message; otherwise
        // returns null.
        if (biome.isBlank()) {
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return Component.literal("Invalid value!");
        }

        return null;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {

        // Order matters: the panel fills go under the widgets that super.render draws, the labels
        // and outline go over them, and the fade comes last so it covers everything.
        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeaderContent(g, mouseX, mouseY);
        renderContentArea(g, mouseX, mouseY);
        ScreenUtils.renderFancyError(g, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, this.font, this);
        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
    }

    private void renderPanel(GuiGraphics g) {
        int x = this.leftPos, y = this.topPos, w = this.imageWidth, h = this.imageHeight;
        // The footer begins 103-28 = 75 pixels down; the content gradient runs from row 27, just
        // below the header accent row, to there.
        int footerStart = h - FOOTER_HEIGHT;
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + footerStart, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);

        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);

        // Drawn before the border lines so the frame stays on top of the input background.
        ScreenUtils.drawInputDarkerBg(g, x, y, biomeInput, INPUT_BG);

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

        // The underline is one pixel tall at y+22 and as wide as the rendered title, so it follows
        // the length of the translated text.
        int titleW = this.font.width(title);
        g.fill(leftPos + 12, topPos + 22, leftPos + 12 + titleW, topPos + 23, ACCENT_COLOR);
    }

    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // Hover background for what is this?
        boolean iconHovered = mouseX > leftPos + 12 && mouseX < leftPos + 24
                && mouseY > topPos + 30 && mouseY < topPos + 42;
        // The hover test uses strict bounds, so only the 11x11 interior of the 12x12 icon at
        // (12,30) counts. The highlight covers 16x16 from (10,28), two pixels around the icon.
        if (iconHovered) {
            g.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
        }

        // Draws the full 12x12 texture at 1:1 scale.
        g.blit(SEARCH_ICON, leftPos + 12, topPos + 30, 0, 0, 12, 12, 12, 12);
        g.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, TEXT_MUTED, false);

        if (iconHovered)
            g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_location_biome.tooltip"), mouseX, mouseY);

        ScreenUtils.drawInputOutline(g, biomeInput, TEXT_INPUT_GLOW);
    }

    /**
     * Sets the message; when isError is true it marks the error active and records the time so
     * renderFancyError can time it from that moment. An empty message with false clears it.
     */
    private void triggerError(Component message, boolean isError) {
        this.setError(message);

        this.hasActiveError = isError;
        // The timestamp is updated only for real errors, so a clear does not restart the banner
        // timing.
        if (isError) this.lastErrorTimeMs = System.currentTimeMillis();
    }
    @Override
    protected void applyToContext(BuilderContext context) {
        // Wraps the one stored biome id in a single requirement.
        context.addRequirement(new LocationBiomeRequirement(biome));
    }

    /**
     * Left empty, so this method draws no default background behind the panel.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // do nothing
    }

    /**
     * Returning false keeps the game running in single player while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void openBiomeBrowser() {
        // Passes the browser this screen and a one-element set holding the current biome, which is
        // {""} before any pick; the callback runs for each selection.
        Minecraft.getInstance().setScreen(new BiomeBrowserScreen(this,
                new HashSet<>(List.of(biome)), biomeId -> {
            // A pick equal to the current biome is refused with an error and the value is left
            // unchanged.
            if (biome.equals(biomeId)) {
                triggerError(Component.literal("Already added!"), true);
                Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                return;
            }
            // A different pick clears any shown error and then replaces the stored biome.
            triggerError(Component.empty(), false);

            biome = biomeId;
            Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
        }));
    }
}
