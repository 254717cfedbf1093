/*
 * Shows a centered panel where the player enters a positive whole number for a free-slots
 * requirement, which applyToContext adds to the builder context as a FreeSlotsRequirement. init
 * positions every widget from leftPos and topPos, which the render helpers also read, so drawing
 * depends on init having run first. Only the Set button writes slots, and only when the box parses
 * to a number above zero; the header label and validate both read that field. triggerError records
 * an error flag and time, which render hands to the shared error overlay.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.requirement.FreeSlotsRequirement;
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

public final class BuilderFreeSlotsScreen extends BuilderScreen {
    private static final ResourceLocation  SEARCH_ICON = ScreenUtils.SEARCH_ICON;

    /**
     * Panel dimensions. The footer occupies rows 75 to 103 and the header rows 0 to 26, with the
     * content band between them.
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

    private int leftPos, topPos;

    /**
     * Stays -1 until init runs; fadeIn times its 250 ms from here.
     */
    private long openTimeMs = -1L;
    private static final long FADE_IN_MS = 250L;

    /**
     * Updated only when an error is raised. A successful Set clears hasActiveError but leaves this
     * time as it was.
     */
    private long lastErrorTimeMs = -1L;
    private boolean hasActiveError = false;

    /**
     * Geometry for an area right of the panel, filled in at the end of init.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelMaxRows;
    private static final int PANEL_ROW_HEIGHT = 18;
    private static final int PANEL_HEADER_HEIGHT = 16;
    private static final int PANEL_REMOVE_BTN_SIZE = 14;
    private static final int PANEL_MIN_WIDTH = 60;

    private EditBox slotsInput;

    /**
     * The initial 0 fails validate, so a positive count must be accepted through Set first.
     */
    private Integer slots = 0;

    public BuilderFreeSlotsScreen(BuilderContext context) {
        super(Component.translatable("gui.access_denied.builder_free_slots.title"), context);
    }

    @Override
    protected void init() {
        super.init();

        // Every init call resets this, so the fade-in replays.
        openTimeMs = System.currentTimeMillis();

        // With a 640x360 GUI this gives leftPos (640-176)/2 = 232 and topPos (360-103)/2 = 128.
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
        // Places Next at leftPos+65 and Skip at leftPos+118, both at topPos+79 in the footer.
        addNextButton(leftPos+(imageWidth /2)-23,topPos+imageHeight-24);
        addSkipButton(leftPos+(imageWidth /2)+30,topPos+imageHeight-24);

        // Sits at rows 51 to 69, within the dark strip that renderPanel draws at rows 49 to 71.
        slotsInput = new EditBox(font, leftPos + 5, topPos + 51, 160, 18, Component.literal("50"));
        slotsInput.setMaxLength(8192);
        slotsInput.setHint(Component.literal("50"));
        addRenderableWidget(slotsInput);

        addRenderableWidget(Button.builder(Component.literal("Set"), b -> {
            String value = slotsInput.getValue();
            // The field is set only by an accepted entry, so an invalid one keeps a previous good
            // count.
            Integer parsed = ScreenUtils.parseIntSafe(value);
            // A null result, or a count of zero or less, goes to the else branch.
            if(parsed!=null && parsed>0){
                if (value.isBlank()) {
                    triggerError(Component.literal("Blank value!"), true);
                    Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                    return;
                }

                slots = parsed;
                triggerError(Component.empty(), false);
                Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                // Emptying the box shows the "50" hint again while the header keeps showing the
                // stored count.
                slotsInput.setValue("");
            }else{
                triggerError(Component.literal("Invalid value!"), true);
                Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            }
        }).bounds(leftPos + (imageWidth/2) - 85+10, topPos + imageHeight - 24, 45, 20).build());

        // Width is what remains right of the panel minus a 10-pixel margin, clamped to 0..150.
        // Rows are 18 pixels under a 16-pixel header: with height 360 and topPos 128, availH is
        // 222, so (222-16)/18 = 11 rows.
        panelX = leftPos + imageWidth + 10;
        panelY = topPos;
        int availW = width - panelX - 10;
        panelWidth = Math.max(0, Math.min(150, availW));
        int availH = height - panelY - 10;
        panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT) / PANEL_ROW_HEIGHT);
    }

    @Override
    public Component validate() {
        // Only the stored count is checked, not pending text in the box. A non-positive or null
        // count returns the message and plays a refusal sound; null means it passes.
        if(slots==null || slots<=0){
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return Component.literal("Invalid value!");
        }
        return null;
    }

    @Override
    public void render(GuiGraphics gui, int mouseX, int mouseY, float partialTicks) {
        // Order fixes the layering: the panel background, then widgets, then header and content
        // text, then the error overlay, and finally the fade over the panel.
        renderPanel(gui);
        super.render(gui, mouseX, mouseY, partialTicks);
        renderHeaderContent(gui);
        renderContentArea(gui, mouseX, mouseY);
        ScreenUtils.renderFancyError(gui, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, font, this);
        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, gui, leftPos, topPos, imageWidth, imageHeight);
    }

    private void renderPanel(GuiGraphics gui) {
        int x = leftPos;
        int y = topPos;
        int w = imageWidth;
        int h = imageHeight;
        int footerStart = h - FOOTER_HEIGHT;

        gui.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        // Starts one row below the header so the accent line at row 26 stays visible.
        gui.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + footerStart, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        gui.fill(x, y + footerStart, x + w, y + h, HEADER_BG);

        gui.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        gui.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);

        int inputBgY = 49;
        int inputBgHeight = 22;
        gui.fill(x + 4, y + inputBgY, x + w - 8, y + inputBgY + inputBgHeight, INPUT_BG);

        // Grey one-pixel edges first; the 8-pixel accent corners are painted on top of them.
        gui.fill(x, y, x + w, y + 1, BORDER_COLOR);
        gui.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        gui.fill(x, y, x + 1, y + h, BORDER_COLOR);
        gui.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);

        gui.fill(x, y, x + CORNER_LENGTH, y + 1, ACCENT_COLOR);
        gui.fill(x, y, x + 1, y + CORNER_LENGTH, ACCENT_COLOR);
        gui.fill(x + w - CORNER_LENGTH, y, x + w, y + 1, ACCENT_COLOR);
        gui.fill(x + w - 1, y, x + w, y + CORNER_LENGTH, ACCENT_COLOR);
        gui.fill(x, y + h - 1, x + CORNER_LENGTH, y + h, ACCENT_COLOR);
        gui.fill(x, y + h - CORNER_LENGTH, x + 1, y + h, ACCENT_COLOR);
        gui.fill(x + w - CORNER_LENGTH, y + h - 1, x + w, y + h, ACCENT_COLOR);
        gui.fill(x + w - 1, y + h - CORNER_LENGTH, x + w, y + h, ACCENT_COLOR);
    }

    private void renderHeaderContent(GuiGraphics gui) {
        gui.drawString(font, title, leftPos + 12, topPos + 12, TEXT_TITLE, false);

        int titleW = font.width(title);
        // A one-pixel line under the title, matching its measured width.
        gui.fill(leftPos + 12, topPos + 12 + 10, leftPos + 12 + titleW, topPos + 12 + 11, ACCENT_COLOR);

        Component valueLabel = Component.literal("Set to: " + ScreenUtils.formatCount(slots));
        int countW = font.width(valueLabel);
        // The label's right edge is held 12 pixels inside the panel, so longer counts grow to the
        // left.
        gui.drawString(font, valueLabel, leftPos + imageWidth - 12 - countW, topPos + 12, TEXT_INPUT_GLOW, false);
    }

    private void renderContentArea(GuiGraphics gui, int mouseX, int mouseY) {
        // Strict bounds make the hover zone columns 13..23 and rows 31..41, while the highlight
        // fill covers a 16x16 square around the icon.
        boolean iconHovered = mouseX > leftPos + 12 && mouseX < leftPos + 24
                && mouseY > topPos + 30 && mouseY < topPos + 42;
        if (iconHovered) {
            gui.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
        }

        gui.blit(SEARCH_ICON, leftPos + 12, topPos + 30, 0.0F, 0.0F, 12, 12, 12, 12);
        gui.drawString(font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, TEXT_MUTED, false);
        if (iconHovered) {
            // Drawn last in this method, so the tooltip covers the label.
            gui.renderTooltip(font, Component.translatable("gui.access_denied.builder_free_slots.tooltip_1"), mouseX, mouseY);
        }

        ScreenUtils.drawInputOutline(gui, slotsInput, TEXT_INPUT_GLOW);
    }

    private void triggerError(Component message, boolean isError) {
        // On success the message is empty and the flag is cleared; the previous error time is
        // kept.
        setError(message);
        hasActiveError = isError;
        if (isError) lastErrorTimeMs = System.currentTimeMillis();
    }

    @Override
    protected void applyToContext(BuilderContext context) {
        // Passes the current count; the positive check happens in validate.
        context.addRequirement(new FreeSlotsRequirement(slots));
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {

    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means single-player play does not pause while this screen is open.
        return false;
    }
}
