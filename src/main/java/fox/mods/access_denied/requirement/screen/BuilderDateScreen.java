/*
 * A builder step where the user picks a date through CalendarPickerScreen, then adds a
 * DateRequirement built from that date. init centres the panel and places Next, Skip and a
 * calendar button on the centre line. The calendar button opens the picker, whose callback stores
 * the chosen string in selectedDate and clears any error. validate refuses while no date is held,
 * and applyToContext passes the string on. render draws the panel, the widgets, a header showing
 * the date, the help icon, then the error and fade-in effects.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.client.screen.CalendarPickerScreen;
import fox.mods.access_denied.client.screen.widget.ImageButton;
import fox.mods.access_denied.requirement.DateRequirement;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

public final class BuilderDateScreen extends BuilderScreen {
    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;
    /**
     * Icon for the calendar button, taken from ScreenUtils.BOOK_ICON.
     */
    private static final ResourceLocation CALENDAR_ICON = ScreenUtils.BOOK_ICON;
    private final int imageWidth = 176;
    private final int imageHeight = 103;
    private static final int HEADER_HEIGHT = 26;
    private static final int FOOTER_HEIGHT = 28;
    private static final int CORNER_LENGTH = 8;
    private static final int ACCENT_COLOR = 0xFF8F5A8F;
    private static final int HEADER_BG = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int BORDER_COLOR = 0xFF444444;
    private static final int TEXT_TITLE = 0xFFE0E0E0;
    private static final int TEXT_MUTED = 0xFF999999;
    private int leftPos;
    private int topPos;
    private long openTimeMs = -1L;
    private static final long FADE_IN_MS = 250L;
    /**
     * Set by triggerError only when a real error is shown, and read by renderFancyError together
     * with hasActiveError.
     */
    private long lastErrorTimeMs = -1L;
    private boolean hasActiveError = false;
    private ImageButton browseButton;
    /**
     * null means no date picked. It is set only by the picker callback, and validate refuses while
     * it is null.
     */
    private String selectedDate = null;

    public BuilderDateScreen(BuilderContext context) {
        super(Component.translatable("gui.access_denied.builder_date.title"), context);
    }

    @Override
    protected void init() {
        super.init();
        this.openTimeMs = System.currentTimeMillis();

        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;

        // 88 is half of the 176 px panel width, so centerX is the panel's middle column.
        int centerX = this.leftPos + 88;
        int buttonWidth = 45;
        int gap = 20;

        // Skip starts 10 px right of centre. Next starts at centerX - 10 - 45 = centerX - 55, so
        // its 45 px end 10 px left of centre and a 20 px gap sits evenly on the centre line.
        addSkipButton(centerX + gap / 2, this.topPos + this.imageHeight - 24);
        addNextButton(centerX - gap / 2 - buttonWidth, this.topPos + this.imageHeight - 24);

        // A 20 px button at centerX - 10, which puts it dead centre at the input row.
        browseButton = new ImageButton(
                centerX - 10, this.topPos + 51, 20, 20,
                CALENDAR_ICON,
                b -> openCalendar()
        );
        addRenderableWidget(browseButton);
    }

    @Override
    public Component validate() {
        // The date is not parsed here; any stored string passes.
        if (selectedDate == null) {
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return Component.literal("No date selected!");
        }
        return null;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // The panel is drawn first so the widgets cover it, header text and the tooltip follow,
        // and fadeIn comes last with the open time from init.
        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);

        renderHeaderContent(g);
        renderContentArea(g, mouseX, mouseY);

        ScreenUtils.renderFancyError(g, this.leftPos, this.topPos, this.hasActiveError, this.lastErrorTimeMs, this.imageWidth, this.font, this);
        ScreenUtils.fadeIn(this.openTimeMs, FADE_IN_MS, g, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
    }

    private void renderPanel(GuiGraphics g) {
        final int x = this.leftPos;
        final int y = this.topPos;
        final int w = this.imageWidth;
        final int h = this.imageHeight;
        // footerStart = 103 - 28 = 75. The header takes rows 0 to 25, the gradient rows 27 to 74,
        // and row 26 carries the accent line.
        final int footerStart = h - FOOTER_HEIGHT;

        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + footerStart, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);

        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);

        // The border goes on after the fills and the corner accents after the border, so each
        // layer paints over the one before.
        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);

        final int cl = CORNER_LENGTH;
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
        g.drawString(this.font, this.title, this.leftPos + 12, this.topPos + 12, TEXT_TITLE, false);
        final int titleW = this.font.width(this.title);
        g.fill(this.leftPos + 12, this.topPos + 22, this.leftPos + 12 + titleW, this.topPos + 23, ACCENT_COLOR);

        // Shows "None" until a date is picked. If formatForDisplay throws, the raw stored string
        // is shown instead.
        String label = "None";
        if (selectedDate != null) {
            try {
                label = CalendarPickerScreen.formatForDisplay(selectedDate);
            } catch (Exception e) {
                label = selectedDate;
            }
        }

        final Component valueLabel = Component.literal("Set to: " + label);
        final int countW = this.font.width(valueLabel);
        // This label is right-aligned 10 px from the panel's edge.
        g.drawString(this.font, valueLabel, this.leftPos + this.imageWidth - 10 - countW, this.topPos + 12, ACCENT_COLOR, false);
    }

    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // Strict bounds give a hover zone of columns 13 to 23 and rows 31 to 41 relative to the
        // panel, inside the 12 px icon.
        final boolean iconHovered = mouseX > this.leftPos + 12 && mouseX < this.leftPos + 24
                && mouseY > this.topPos + 30 && mouseY < this.topPos + 42;

        if (iconHovered) {
            g.fill(this.leftPos+10,this.topPos+28,this.leftPos+26,this.topPos + 44,0x33FFFFFF);
        }

        g.blit(SEARCH_ICON, this.leftPos + 12, this.topPos + 30, 0, 0, 12, 12, 12, 12);
        g.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), this.leftPos + 28, this.topPos + 32, TEXT_MUTED, false);

        if (iconHovered) {
            g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_date.tooltip_1"), mouseX, mouseY);
        }
    }
    private void triggerError(Component message, boolean isError) {
        // setError always gets the message, and the timestamp moves only when isError is true. The
        // only call here is the clearing one in the picker callback.
        setError(message);
        this.hasActiveError = isError;
        if (isError) {
            this.lastErrorTimeMs = System.currentTimeMillis();
        }
    }

    @Override
    protected void applyToContext(BuilderContext context) {
        // Passes the stored string as it is; a null date is caught earlier by validate.
        context.addRequirement(new DateRequirement(selectedDate));
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void openCalendar() {
        // Replaces this screen with the picker, passing this screen and the current selection. The
        // callback clears the error, stores the formatted date and plays the confirmation sound.
        Minecraft.getInstance().setScreen(new CalendarPickerScreen(this, selectedDate, formatted -> {
            triggerError(Component.empty(), false);
            selectedDate = formatted;
            Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
        }));
    }
}
