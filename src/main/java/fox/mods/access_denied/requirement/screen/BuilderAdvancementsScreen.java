/*
 * A builder step in which the user collects advancement ids, either typed into the input or picked
 * in AdvancementBrowserScreen, into an ordered list. The list is drawn in a side panel with one
 * remove button per visible row. validate refuses an empty list, and applyToContext turns a copy
 * of the list into an AdvancementsRequirement. Every change to the list, whether from the add
 * button, the browser callback or a remove button, must be followed by
 * refreshAdvancementListWidgets so the remove buttons match the rows. init must compute the panel
 * layout before that rebuild runs.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.client.cache.ClientAdvancementNameCache;
import fox.mods.access_denied.client.screen.AdvancementBrowserScreen;
import fox.mods.access_denied.client.screen.widget.ImageButton;
import fox.mods.access_denied.requirement.AdvancementsRequirement;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

public final class BuilderAdvancementsScreen extends BuilderScreen {

    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;
    private static final ResourceLocation BOOK_ICON = ScreenUtils.BOOK_ICON;

    /**
     * Size of the main box in pixels; every position in init and the render helpers is an offset
     * from leftPos/topPos.
     */
    private final int imageWidth = 176;
    private final int imageHeight = 103;

    private static final int HEADER_HEIGHT = 26;
    private static final int FOOTER_HEIGHT = 28;
    private static final int CORNER_LENGTH = 8;
    private static final int ACCENT_COLOR = 0xFF8F5A8F;
    private static final int TEXT_INPUT_GLOW = ACCENT_COLOR;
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
     * Start of the fade-in; stays -1 until init runs.
     */
    private long openTimeMs = -1;
    private static final long FADE_IN_MS = 250;

    /**
     * Error state consumed by ScreenUtils.renderFancyError; the timestamp is only updated when an
     * error is raised.
     */
    private long lastErrorTimeMs = -1;
    private boolean hasActiveError = false;

    /**
     * Remove buttons currently on screen, kept so each rebuild can take them off before adding new
     * ones.
     */
    private final List<Button> advancementEntryButtons = new ArrayList<>();
    /**
     * Side list geometry, computed in init and shared by the rebuild and the list renderer.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelMaxRows;
    private static final int PANEL_ROW_HEIGHT = 18;
    private static final int PANEL_HEADER_HEIGHT = 16;
    private static final int PANEL_REMOVE_BTN_SIZE = 14;
    private static final int PANEL_MIN_WIDTH = 60;

    private EditBox advancementInput;
    private ImageButton browseButton;

    /**
     * Chosen advancement ids in insertion order; both add paths refuse duplicates, so each string
     * appears at most once.
     */
    private final List<String> advancements = new ArrayList<>();

    public BuilderAdvancementsScreen(BuilderContext context) {
        super(Component.translatable("gui.access_denied.builder_advancements.title"), context);
    }

    @Override
    protected void init() {
        super.init();

        // init runs again when the screen is resized or shown again, for example after the browser
        // returns, so the fade restarts each time.
        this.openTimeMs = System.currentTimeMillis();
        // Centres the box, e.g. screen width 320 gives leftPos (320 - 176) / 2 = 72.
        this.leftPos = (this.width - imageWidth) / 2;
        this.topPos = (this.height - imageHeight) / 2;

        addNextButton(leftPos + 65, topPos + imageHeight - 24);
        addSkipButton(leftPos + 118, topPos + imageHeight - 24);

        advancementInput = new EditBox(font, leftPos + 5, topPos + 51, 125, 18,
                Component.literal("minecraft:end/root"));
        advancementInput.setMaxLength(8192);
        advancementInput.setHint(Component.literal("minecraft:end/root"));
        addRenderableWidget(advancementInput);

        // Placed just right of the 125px input: leftPos + 138, one pixel higher than the input.
        browseButton = new ImageButton(leftPos + 5 + 125 + 8, topPos + 50, 20, 20, BOOK_ICON, (b) -> openAdvancementsBrowser());
        addRenderableWidget(browseButton);

        addRenderableWidget(Button.builder(Component.translatable("gui.access_denied.builder_itemskey_add"), button -> {
            String value = advancementInput.getValue();

            // The duplicate check runs before the blank check. The text is not trimmed, so " a"
            // and "a" count as different entries.
            if (advancements.contains(value)) {
                triggerError(Component.literal("Already added!"), true);
                Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                return;
            }

            if (value.isBlank()) {
                triggerError(Component.literal("Blank entry!"), true);
                Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                return;
            }

            // Clears the message and the error flag, keeping the last error time.
            triggerError(Component.empty(), false);
            advancements.add(value);
            Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);

            // Emptying the input readies it for the next id; the rebuild gives the new entry a
            // remove button if its row is visible.
            advancementInput.setValue("");
            refreshAdvancementListWidgets();
        }).bounds(leftPos + 13, topPos + imageHeight - 24, 45, 20).build());

        // The side list sits 10px right of the main box. Its width is capped at 150 and shrinks to
        // the space left on screen. Rows leave room for the "+N more..." row and the 6px padding.
        // For example, screen height 240 gives topPos 68, availH 162, and (162 - 16 - 18 - 6) / 18
        // = 6 rows.
        panelX = leftPos + imageWidth + 10;
        panelY = topPos;
        int availW = this.width - panelX - 10;
        int availH = this.height - panelY - 10;
        // A narrow screen can make the panel too small to show, e.g. width 320 gives panelX 258,
        // availW 52 and panelWidth 52, below the 60px minimum.
        panelWidth = Math.max(0, Math.min(150, availW));
        panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT - PANEL_ROW_HEIGHT - 6) / PANEL_ROW_HEIGHT);
        // Runs after the layout fields are set, because the rebuild positions buttons from them.
        refreshAdvancementListWidgets();
    }

    /**
     * Returns null when at least one advancement is listed; otherwise plays a refusal sound and
     * returns the message to show.
     */
    public Component validate() {
        if (this.advancements.isEmpty()) {
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return Component.literal("List is empty!");
        }

        return null;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {

        // The panel fill is drawn first so the input background and borders sit over it.
        renderPanel(g);
        // The box background and the list are drawn before the widgets so they, the list's remove
        // buttons among them, appear on top of them. The header, error and fade are drawn after
        // the widgets, with the fade last so it covers the whole box.
        renderAdvancementsPanel(g, mouseX, mouseY);
        super.render(g, mouseX, mouseY, partialTicks);

        renderHeaderContent(g);
        renderContentArea(g, mouseX, mouseY);
        // Uses lastErrorTimeMs to time the error display.
        ScreenUtils.renderFancyError(g, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, font, this);
        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
    }

    private void renderPanel(GuiGraphics g) {
        int x = leftPos;
        int y = topPos;
        int w = imageWidth;
        int h = imageHeight;
        // With height 103 the footer starts 75px down, leaving the content gradient between 27 and
        // 75.
        int footerStart = h - FOOTER_HEIGHT;

        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + footerStart, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);
        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);

        // Darkened input background, drawn before the widgets so the EditBox renders over it.
        ScreenUtils.drawInputDarkerBg(g, x, y, advancementInput, INPUT_BG);
        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);
        // Eight accent lines form an 8px L-shape over the grey border at each corner.
        g.fill(x, y, x + CORNER_LENGTH, y + 1, ACCENT_COLOR);
        g.fill(x, y, x + 1, y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y, x + w, y + 1, ACCENT_COLOR);
        g.fill(x + w - 1, y, x + w, y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x, y + h - 1, x + CORNER_LENGTH, y + h, ACCENT_COLOR);
        g.fill(x, y + h - CORNER_LENGTH, x + 1, y + h, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y + h - 1, x + w, y + h, ACCENT_COLOR);
        g.fill(x + w - 1, y + h - CORNER_LENGTH, x + w, y + h, ACCENT_COLOR);
    }

    private void renderHeaderContent(GuiGraphics g) {
        g.drawString(font, title, leftPos + 12, topPos + 12, TEXT_TITLE, false);
        // Underlines the title one pixel below the text, matching its measured width.
        int titleW = font.width(title);
        g.fill(leftPos + 12, topPos + 22, leftPos + 12 + titleW, topPos + 23, ACCENT_COLOR);

        Component countLabel = Component.literal("Added: " + advancements.size());
        int countW = font.width(countLabel);
        // Right-aligned so the count ends 12px inside the box's right edge whatever its width.
        g.drawString(font, countLabel, leftPos + imageWidth - 12 - countW, topPos + 12, ACCENT_COLOR, false);
    }

    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // Strict bounds cover the 12x12 icon drawn at (12, 30); the highlight square is 2px larger
        // on each side.
        boolean iconHovered = mouseX > leftPos + 12 && mouseX < leftPos + 24 && mouseY > topPos + 30 && mouseY < topPos + 42;

        if (iconHovered) {
            g.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
        }

        g.blit(SEARCH_ICON, leftPos + 12, topPos + 30, 0.0F, 0.0F, 12, 12, 12, 12);
        g.drawString(font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, TEXT_MUTED, false);

        if (iconHovered) {
            g.renderTooltip(font, Component.translatable("gui.access_denied.builder_advancements.tooltip"), mouseX, mouseY);
        }

        ScreenUtils.drawInputOutline(g, advancementInput, TEXT_INPUT_GLOW);
    }

    /**
     * Rebuilds the remove buttons from scratch. Only the first panelMaxRows entries get one, so
     * overflow entries gain buttons only after earlier ones are removed. A panel that is too
     * narrow or has no rows gets no buttons.
     */
    private void refreshAdvancementListWidgets() {

        for (Button button : this.advancementEntryButtons) {
            this.removeWidget(button);
        }

        this.advancementEntryButtons.clear();

        if (this.panelWidth < PANEL_MIN_WIDTH || this.panelMaxRows < 1) {
            return;
        }

        int visibleCount = Math.min(this.advancements.size(), this.panelMaxRows);

        for (int i = 0; i < visibleCount; i++) {

            String entry = this.advancements.get(i);
            int rowY = this.panelY + PANEL_HEADER_HEIGHT + i * PANEL_ROW_HEIGHT;
            // The button sits 4px inside the panel's right edge, e.g. width 150 puts it 132px from
            // the panel's left.
            int btnX = this.panelX + this.panelWidth - PANEL_REMOVE_BTN_SIZE - 4;
            int btnY = rowY + 2;

            Button removeButton = Button
                    .builder(Component.literal("x"), b -> {
                        // Removes by value instead of by index; since duplicates are refused, this
                        // removes exactly this row's entry.
                        this.advancements.remove(entry);
                        refreshAdvancementListWidgets();
                    })
                    .bounds(btnX, btnY, PANEL_REMOVE_BTN_SIZE, PANEL_REMOVE_BTN_SIZE)
                    .build();

            this.addRenderableWidget(removeButton);
            this.advancementEntryButtons.add(removeButton);
        }
    }

    /**
     * Draws the side list with a header, striped rows, a "+N more..." row and truncated names. It
     * is drawn even when panelMaxRows is 0, showing only the overflow row.
     */
    private void renderAdvancementsPanel(GuiGraphics g, int mouseX, int mouseY) {

        if (this.panelWidth < PANEL_MIN_WIDTH) {
            return;
        }

        int visibleCount = Math.min(this.advancements.size(), this.panelMaxRows);
        boolean hasOverflow = this.advancements.size() > visibleCount;
        // At least one row is reserved so "(none yet)" fits, e.g. an empty list gives 16 + 18 + 6
        // = 40px and three entries give 76px.
        int rowsToShow = Math.max(1, visibleCount + (hasOverflow ? 1 : 0));
        int panelH = PANEL_HEADER_HEIGHT + rowsToShow * PANEL_ROW_HEIGHT + 6;

        g.fill(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + panelH, 0xEE141414);
        g.fill(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + 1, ACCENT_COLOR);
        g.fill(this.panelX, this.panelY, this.panelX + 1, this.panelY + panelH, ACCENT_COLOR);
        g.fill(this.panelX + this.panelWidth - 1, this.panelY, this.panelX + this.panelWidth, this.panelY + panelH, ACCENT_COLOR);
        g.fill(this.panelX, this.panelY + panelH - 1, this.panelX + this.panelWidth, this.panelY + panelH, ACCENT_COLOR);
        g.fill(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + PANEL_HEADER_HEIGHT, HEADER_BG);
        g.fill(this.panelX, this.panelY + PANEL_HEADER_HEIGHT - 1, this.panelX + this.panelWidth, this.panelY + PANEL_HEADER_HEIGHT, ACCENT_COLOR);
        g.drawString(font, Component.literal("Added Advancements"), this.panelX + 6, this.panelY + 4, TEXT_TITLE, false);

        if (this.advancements.isEmpty()) {
            g.drawString(font, Component.literal("(none yet)"), this.panelX + 6, this.panelY + PANEL_HEADER_HEIGHT + 5, TEXT_MUTED, false);
        }

        // Leaves room for the remove button and padding, e.g. width 150 allows 118px of name text.
        int nameMaxWidth = this.panelWidth - PANEL_REMOVE_BTN_SIZE - 18;
        Component hoverTooltip = null;

        for (int i = 0; i < visibleCount; i++) {

            String entry = this.advancements.get(i);
            // Rows show the cached display name, not the raw id.
            String advancementName = ClientAdvancementNameCache.get(entry);
            int rowY = this.panelY + PANEL_HEADER_HEIGHT + i * PANEL_ROW_HEIGHT;

            // Odd rows get a faint stripe to separate them.
            if (i % 2 == 1) {
                g.fill(this.panelX + 1, rowY, this.panelX + this.panelWidth - 1, rowY + PANEL_ROW_HEIGHT, 0x11FFFFFF);
            }

            String display = ScreenUtils.truncateForWidth(advancementName, nameMaxWidth, font);
            g.drawString(font, display, this.panelX + 6, rowY + 5, 0xFFCCCCCC, false);

            boolean rowHovered = mouseX >= this.panelX + 4 && mouseX <= this.panelX + this.panelWidth - PANEL_REMOVE_BTN_SIZE - 6 && mouseY >= rowY && mouseY <= rowY + PANEL_ROW_HEIGHT;

            // A tooltip appears only when the name was truncated; it is drawn after the loop so it
            // sits above every row.
            if (rowHovered && !display.equals(advancementName)) {
                hoverTooltip = Component.literal(advancementName);
            }
        }

        if (hasOverflow) {
            int overflow = this.advancements.size() - visibleCount;
            // The overflow line takes the row slot right after the last visible entry.
            int rowY = this.panelY + PANEL_HEADER_HEIGHT + visibleCount * PANEL_ROW_HEIGHT;
            g.drawString(font, "+" + overflow + " more...", this.panelX + 6, rowY + 5, TEXT_MUTED, false);
        }

        if (hoverTooltip != null) {
            g.renderTooltip(font, hoverTooltip, mouseX, mouseY);
        }
    }

    /**
     * Passing isError = false clears the flag but keeps the last error time.
     */
    private void triggerError(Component message, boolean isError) {
        setError(message);
        hasActiveError = isError;

        // Only real errors restart the error timer, so clearing leaves the last timestamp in
        // place.
        if (hasActiveError) lastErrorTimeMs = System.currentTimeMillis();
    }

    protected void applyToContext(BuilderContext context) {
        // The list is copied, so later edits on this screen do not change the requirement already
        // added.
        context.addRequirement(new AdvancementsRequirement(new ArrayList<>(this.advancements)));
    }

    /**
     * Left empty, so no default background is drawn behind the box.
     */
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    public boolean isPauseScreen() {
        return false;
    }

    private void openAdvancementsBrowser() {
        // The browser gets a set copy of the current ids and a callback. The callback applies the
        // same duplicate check as the add button but not the blank check, and leaves the text
        // input untouched.
        Minecraft.getInstance().setScreen(new AdvancementBrowserScreen(this, new HashSet<>(advancements), advancementId -> {
            if (advancements.contains(advancementId)) {
                triggerError(Component.literal("Already added!"), true);
                Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                return;
            }

            triggerError(Component.empty(), false);
            advancements.add(advancementId);
            Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
            refreshAdvancementListWidgets();
        }));
    }
}
