/*
 * Builds a list of quest IDs, typed into the box or picked in a quest browser screen, and hands it
 * to the builder context as an FTB Quests requirement. init centres a fixed 176x103 panel, places
 * its widgets and computes a side list panel to its right from the screen size. The Add button and
 * the browser callback both write into the shared quests list and then call
 * refreshQuestListWidgets, so the per-row remove buttons always match the first rows of that list.
 * validate rejects an empty list, and applyToContext passes on a copy of it.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.client.cache.ClientFtbQuestNameCache;
import fox.mods.access_denied.client.screen.widget.ImageButton;
import fox.mods.access_denied.platform.ClientServices;
import fox.mods.access_denied.requirement.FtbQuestsRequirement;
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

/**
 * The main panel has a fixed size, while the side list is sized from the screen each time init
 * runs.
 */
public final class BuilderFtbQuestsScreen extends BuilderScreen {

    // ── Textures ──────────────────────────────────────────────────────────────

    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;


    private static final ResourceLocation BOOK_ICON =
            ScreenUtils.BOOK_ICON; // icon for the browse button

    // ── Panel layout constants ────────────────────────────────────────────────

    private final int imageWidth      = 176;
    private final int imageHeight     = 103;
    /**
     * The header and footer split the 103 px panel, so the content band runs from y+27 (below the
     * accent line) to y+75 (103 - 28).
     */
    private static final int HEADER_HEIGHT  = 26;
    private static final int FOOTER_HEIGHT  = 28;
    private static final int CORNER_LENGTH  = 8;

    // ── Colours ───────────────────────────────────────────────────────────────

    private static final int ACCENT_COLOR       = 0xFF8F5A8F;
    private static final int TEXT_INPUT_GLOW    = 0xFF8F5A8F;
    private static final int HEADER_BG          = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP     = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM  = 0xFF181818;
    private static final int INPUT_BG           = 0xFF080808;
    private static final int BORDER_COLOR       = 0xFF444444;
    private static final int TEXT_TITLE         = 0xFFE0E0E0;
    private static final int TEXT_MUTED         = 0xFF999999;

    // ── Position, fade & error state ──────────────────────────────────────────

    private int  leftPos;
    private int  topPos;

    /**
     * Stays -1 until init stamps the open time that fadeIn measures FADE_IN_MS against.
     */
    private long openTimeMs = -1;
    private static final long FADE_IN_MS = 250L;

    /**
     * Only a triggerError call with isError true stamps this time; hasActiveError tells
     * renderFancyError whether to draw the overlay at all.
     */
    private long    lastErrorTimeMs = -1;
    private boolean hasActiveError  = false;

    // ── List panel ────────────────────────────────────────────────────────────

    private final List<Button> questEntryButtons = new ArrayList<>();
    /**
     * These are set in init, and a panelWidth below PANEL_MIN_WIDTH hides the whole side list.
     */
    private int panelX, panelY, panelWidth, panelMaxRows;

    private static final int PANEL_ROW_HEIGHT        = 18;
    private static final int PANEL_HEADER_HEIGHT     = 16;
    private static final int PANEL_REMOVE_BTN_SIZE   = 14;
    private static final int PANEL_MIN_WIDTH         = 60;

    // ── Widgets ───────────────────────────────────────────────────────────────

    private EditBox    questInput;
    private ImageButton browseButton;

    // ── Data ──────────────────────────────────────────────────────────────────

    private final List<String> quests = new ArrayList<>();

    // ── Constructor ───────────────────────────────────────────────────────────

    public BuilderFtbQuestsScreen(BuilderContext context) {
        super(Component.translatable("gui.access_denied.builder_ftb_quests.title"), context);
    }

    // ── Initialization ────────────────────────────────────────────────────────

    @Override
    protected void init() {
        super.init();
        // The open time is re-stamped on every init, so the fade starts over whenever init runs.
        openTimeMs = System.currentTimeMillis();

        // Centres the panel. For example, a screen width of 427 gives leftPos (427 - 176) / 2 =
        // 125.
        leftPos = (width  - imageWidth)  / 2;
        topPos  = (height - imageHeight) / 2;

        // Next and Skip share the footer row at y+79 (103 - 24) with the Add button at x+13.
        addNextButton(leftPos + 65,  topPos + imageHeight - 24);
        addSkipButton(leftPos + 118, topPos + imageHeight - 24);

        // Input — leave 8 px on the right for the browse button
        questInput = new EditBox(font,
                leftPos + 5, topPos + 51,
                125, 18,
                Component.literal("45DA6327FB2ED56F"));
        // The limit is raised well above the EditBox default of 32 characters so that long IDs can
        // be typed in full.
        questInput.setMaxLength(8192);
        questInput.setHint(Component.literal("45DA6327FB2ED56F"));
        addRenderableWidget(questInput);

        // Browse button — sits to the right of the input
        browseButton = new ImageButton(
                leftPos + 5 + 125 + 8, topPos + 50,
                20, 20,
                BOOK_ICON,
                b -> openQuestBrowser());
        addRenderableWidget(browseButton);

        // Add button
        addRenderableWidget(Button.builder(
                Component.translatable("gui.access_denied.builder_itemskey_add"), b -> {
                    // Checks for a duplicate first and then for a blank value. On either failure
                    // it shows an error, plays a sound and leaves the typed text in place. The
                    // stored value is the raw text, not trimmed.
                    String value = questInput.getValue();

                    if (quests.contains(value)) {
                        triggerError(Component.literal("Already added!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                        return;
                    }

                    if (value.isBlank()) {
                        triggerError(Component.literal("Blank entry!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                        return;
                    }

                    // Passing an empty message with false clears the message and hides the
                    // overlay, and it leaves lastErrorTimeMs as it was.
                    triggerError(Component.empty(), false);
                    quests.add(value);
                    Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                    questInput.setValue("");
                    refreshQuestListWidgets();
                })
                .bounds(leftPos + 13, topPos + imageHeight - 24, 45, 20)
                .build());

        // List panel
        panelX = leftPos + imageWidth + 10;
        panelY = topPos;
        int availW = width - panelX - 10;
        panelWidth = Math.max(0, Math.min(150, availW));
        int availH = height - panelY - 10;
        // Room is left for the overflow row and the 6px padding. With height 270, topPos 83 gives
        // availH 177 and (177 - 16 - 18 - 6) / 18 = 7 rows.
        panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT - PANEL_ROW_HEIGHT - 6) / PANEL_ROW_HEIGHT);

        // init can run again while the quest list is kept, so the rows are rebuilt here at the
        // newly computed positions.
        refreshQuestListWidgets();
    }

    // ── Validation ────────────────────────────────────────────────────────────

    public Component validate() {
        // Returns a message when nothing has been added and null once the list has at least one
        // entry.
        if (quests.isEmpty()) {
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return Component.literal("List is empty!");
        }
        return null;
    }

    // ── Render ────────────────────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // The panel fill and the quests panel are drawn before super.render so the widgets, the
        // per-row remove buttons among them, appear on top of them. The error overlay and the fade
        // are drawn last so they cover everything.
        renderPanel(g);
        renderQuestsPanel(g, mouseX, mouseY);
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeaderContent(g);
        renderContentArea(g, mouseX, mouseY);
        ScreenUtils.renderFancyError(g, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, font, this);
        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
    }

    /**
     * Draws back to front. The gradient starts 1 px below the header, which leaves room for the
     * accent line drawn at y+HEADER_HEIGHT.
     */
    private void renderPanel(GuiGraphics g) {
        int x = leftPos, y = topPos, w = imageWidth, h = imageHeight;
        int footerStart = h - FOOTER_HEIGHT;

        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + footerStart,
                CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);

        // Accent lines below header / above footer
        g.fill(x + 4, y + HEADER_HEIGHT,        x + w - 4, y + HEADER_HEIGHT + 1,            ACCENT_COLOR);
        g.fill(x + 4, y + footerStart,           x + w - 4, y + footerStart + 1,              ACCENT_COLOR);

        // Input background
        g.fill(x + 4, y + 49, questInput.getX() + questInput.getWidth() + 2, y + 71, INPUT_BG);

        // Outer border
        g.fill(x,         y,         x + w,     y + 1,     BORDER_COLOR);
        g.fill(x,         y + h - 1, x + w,     y + h,     BORDER_COLOR);
        g.fill(x,         y,         x + 1,     y + h,     BORDER_COLOR);
        g.fill(x + w - 1, y,         x + w,     y + h,     BORDER_COLOR);

        // Corner accents
        int cl = CORNER_LENGTH;
        g.fill(x,         y,         x + cl,     y + 1,     ACCENT_COLOR);
        g.fill(x,         y,         x + 1,      y + cl,    ACCENT_COLOR);
        g.fill(x + w - cl, y,        x + w,      y + 1,     ACCENT_COLOR);
        g.fill(x + w - 1,  y,        x + w,      y + cl,    ACCENT_COLOR);
        g.fill(x,          y + h - 1, x + cl,    y + h,     ACCENT_COLOR);
        g.fill(x,          y + h - cl, x + 1,    y + h,     ACCENT_COLOR);
        g.fill(x + w - cl, y + h - 1, x + w,     y + h,     ACCENT_COLOR);
        g.fill(x + w - 1,  y + h - cl, x + w,    y + h,     ACCENT_COLOR);
    }

    private void renderHeaderContent(GuiGraphics g) {
        g.drawString(font, title,
                leftPos + 12, topPos + 12, TEXT_TITLE, false);
        int titleW = font.width(title);
        g.fill(leftPos + 12, topPos + 22,
                leftPos + 12 + titleW, topPos + 23, ACCENT_COLOR);

        // Right-aligned against a 12 px margin: x is leftPos + 176 - 12 - the label width.
        Component countLabel = Component.literal("Added: " + quests.size());
        int countW = font.width(countLabel);
        g.drawString(font, countLabel,
                leftPos + imageWidth - 12 - countW,
                topPos + 12, ACCENT_COLOR, false);
    }

    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // The bounds are strict, so only x+13..x+23 and y+31..y+41 count as hovered, inside the
        // 12x12 icon. The highlight square drawn below extends 2 px past the icon on each side.
        boolean iconHovered = mouseX > leftPos + 12 && mouseX < leftPos + 24
                && mouseY > topPos + 30  && mouseY < topPos + 42;

        if (iconHovered) {
            g.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
        }

        g.blit(SEARCH_ICON,
                leftPos + 12, topPos + 30,
                0.0F, 0.0F, 12, 12, 12, 12);

        g.drawString(font,
                Component.translatable("gui.access_denied.label_what_is_this"),
                leftPos + 28, topPos + 32, TEXT_MUTED, false);

        // The tooltip is drawn after the label, so it sits on top of it.
        if (iconHovered) {
            g.renderTooltip(font,
                    Component.translatable("gui.access_denied.builder_ftb_quests.tooltip"),
                    mouseX, mouseY);
        }

        ScreenUtils.drawInputOutline(g, questInput, TEXT_INPUT_GLOW);
    }

    // ── List panel ────────────────────────────────────────────────────────────

    private void refreshQuestListWidgets() {
        // The old buttons must be unregistered first, or stale buttons for removed or shifted rows
        // would stay drawn and clickable.
        for (Button b : questEntryButtons) removeWidget(b);
        questEntryButtons.clear();

        // With no room, no buttons are built, but the quests list itself is untouched.
        if (panelWidth < PANEL_MIN_WIDTH || panelMaxRows < 1) return;

        // Only the first panelMaxRows entries get a remove button. Later entries appear only in
        // the "+N more" count until earlier rows are removed.
        int visibleCount = Math.min(quests.size(), panelMaxRows);

        for (int i = 0; i < visibleCount; i++) {
            final String entry = quests.get(i);
            int rowY = panelY + PANEL_HEADER_HEIGHT + (i * PANEL_ROW_HEIGHT);
            // The button is right-aligned 4 px inside the panel edge, and the +2 offset centres
            // the 14 px button in its 18 px row.
            int btnX = panelX + panelWidth - PANEL_REMOVE_BTN_SIZE - 4;
            int btnY = rowY + 2;

            Button removeButton = Button.builder(
                            Component.literal("x"), b -> {
                                // The handler captures the entry string rather than its index, so
                                // it removes by equality. Because entries are unique, that is
                                // exactly this row's quest. It then rebuilds the buttons, because
                                // the rows below shift up.
                                quests.remove(entry);
                                refreshQuestListWidgets();
                            })
                    .bounds(btnX, btnY, PANEL_REMOVE_BTN_SIZE, PANEL_REMOVE_BTN_SIZE)
                    .build();
            addRenderableWidget(removeButton);
            questEntryButtons.add(removeButton);
        }
    }

    private void renderQuestsPanel(GuiGraphics g, int mouseX, int mouseY) {
        // Only the width is checked here, so with panelMaxRows 0 the header and the overflow line
        // are still drawn, just with no rows.
        if (panelWidth < PANEL_MIN_WIDTH) return;

        int visibleCount = Math.min(quests.size(), panelMaxRows);
        boolean hasOverflow = quests.size() > visibleCount;
        // At least one row is kept so that "(none yet)" has room. For example, 10 quests with 7
        // rows give visibleCount 7 plus 1 overflow row, so rowsToShow is 8 and panelH is 16 + 144
        // + 6 = 166.
        int rowsToShow = Math.max(1, visibleCount + (hasOverflow ? 1 : 0));

        int panelH = PANEL_HEADER_HEIGHT + (rowsToShow * PANEL_ROW_HEIGHT) + 6;

        // Background + border
        g.fill(panelX,              panelY, panelX + panelWidth, panelY + panelH, 0xEE141414);
        g.fill(panelX,              panelY, panelX + panelWidth, panelY + 1,       ACCENT_COLOR);
        g.fill(panelX,              panelY, panelX + 1,          panelY + panelH,  ACCENT_COLOR);
        g.fill(panelX + panelWidth - 1, panelY, panelX + panelWidth, panelY + panelH, ACCENT_COLOR);
        g.fill(panelX,              panelY + panelH - 1, panelX + panelWidth, panelY + panelH, ACCENT_COLOR);

        // Header
        g.fill(panelX, panelY, panelX + panelWidth, panelY + PANEL_HEADER_HEIGHT, HEADER_BG);
        g.fill(panelX, panelY + PANEL_HEADER_HEIGHT - 1, panelX + panelWidth, panelY + PANEL_HEADER_HEIGHT, ACCENT_COLOR);
        g.drawString(font, Component.literal("Added Quests"), panelX + 6, panelY + 4, TEXT_TITLE, false);

        if (quests.isEmpty()) {
            g.drawString(font, Component.literal("(none yet)"),
                    panelX + 6, panelY + PANEL_HEADER_HEIGHT + 5, TEXT_MUTED, false);
        }

        // Leaves room for the remove button and the padding: a 106 px panel gives 106 - 14 - 18 =
        // 74 px for the name.
        int nameMaxWidth = panelWidth - PANEL_REMOVE_BTN_SIZE - 18;
        Component hoverTooltip = null;

        for (int i = 0; i < visibleCount; i++) {
            String entry  = quests.get(i);
            // Each row shows the text that ClientFtbQuestNameCache returns for the ID, rather than
            // the ID itself.
            String name   = ClientFtbQuestNameCache.get(entry);
            int    rowY   = panelY + PANEL_HEADER_HEIGHT + (i * PANEL_ROW_HEIGHT);

            if (i % 2 == 1)
                g.fill(panelX + 1, rowY, panelX + panelWidth - 1, rowY + PANEL_ROW_HEIGHT, 0x11FFFFFF);

            String display = ScreenUtils.truncateForWidth(name, nameMaxWidth, font);
            g.drawString(font, display, panelX + 6, rowY + 5, 0xFFCCCCCC, false);

            // The hover area stops before the remove-button column. A tooltip with the full text
            // is queued only when the name was shortened to fit.
            boolean rowHovered = mouseX >= panelX + 4
                    && mouseX <= panelX + panelWidth - PANEL_REMOVE_BTN_SIZE - 6
                    && mouseY >= rowY && mouseY <= rowY + PANEL_ROW_HEIGHT;
            if (rowHovered && !display.equals(name))
                hoverTooltip = Component.literal(name);
        }

        if (hasOverflow) {
            int overflow = quests.size() - visibleCount;
            int rowY = panelY + PANEL_HEADER_HEIGHT + (visibleCount * PANEL_ROW_HEIGHT);
            g.drawString(font, "+" + overflow + " more...", panelX + 6, rowY + 5, TEXT_MUTED, false);
        }

        // The tooltip is drawn after the loop so it covers every row. If rows overlapped the
        // cursor range, the last hovered one would win.
        if (hoverTooltip != null)
            g.renderTooltip(font, hoverTooltip, mouseX, mouseY);
    }

    // ── Error ─────────────────────────────────────────────────────────────────

    private void triggerError(Component message, boolean isError) {
        // Sets the base screen's message. The flag and the time stamp drive the overlay drawn by
        // renderFancyError.
        setError(message);
        hasActiveError = isError;
        if (isError) lastErrorTimeMs = System.currentTimeMillis();
    }

    // ── Context ───────────────────────────────────────────────────────────────

    protected void applyToContext(BuilderContext context) {
        // The requirement gets a copy of the list, so later edits on this screen do not change it.
        context.addRequirement(new FtbQuestsRequirement(new ArrayList<>(quests)));
    }

    /**
     * Overridden with an empty body, so nothing is drawn behind the panel.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    /**
     * Returning false keeps a single-player game running while this screen is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    // ── Browser open ──────────────────────────────────────────────────────────

    private void openQuestBrowser() {
        // Without browser data the step shows an error instead of opening the browser.
        if (!ClientServices.QUESTS.isBrowserScreenAvailable()) {
            triggerError(Component.literal("Quest data not loaded!"), true);
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return;
        }

        // The browser gets this screen and a set of the IDs that are already chosen. Its callback
        // repeats the duplicate check, but unlike Add it has no blank check and does not touch the
        // input box.
        ClientServices.QUESTS.openBrowserScreen(
                this,
                new HashSet<>(quests),
                questId -> {
                    if (quests.contains(questId)) {
                        triggerError(Component.literal("Already added!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                        return;
                    }
                    triggerError(Component.empty(), false);
                    quests.add(questId);
                    Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                    refreshQuestListWidgets();
                }
        );
    }
}
