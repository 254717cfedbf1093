/*
 * Shows a searchable, scrollable picker of the entries in ClientOutdatedRequirementFileListCache.
 * Each entry is a name plus a dimension, and rows are sorted by name. init lays out the panel and
 * asks the cache to load; the entries are built there if the cache is ready, or else on the first
 * render after it reports loaded. The search box, filter, render and click handling all share
 * filteredEntries and scrollAmount, and clampScroll keeps the offset inside the list. Clicking a
 * row passes its name to onSelect and returns to the parent screen.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.client.cache.ClientOutdatedRequirementFileListCache;
import fox.mods.access_denied.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public final class OutdatedRequirementViewerScreen extends Screen {

    private static final int ACCENT_COLOR      = 0xFF8F5A8F;
    private static final int HEADER_BG         = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP    = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int INPUT_BG          = 0xFF080808;
    private static final int BORDER_COLOR      = 0xFF444444;
    private static final int TEXT_TITLE        = 0xFFE0E0E0;
    private static final int TEXT_MUTED        = 0xFF999999;
    private static final int ROW_HOVER         = 0x22FFFFFF;
    private static final int ROW_ALT           = 0x11FFFFFF;
    private static final int ROW_ADDED         = 0x1A55FF55;
    private static final int CORNER_LENGTH     = 8;

    private static final int HEADER_HEIGHT = 26;
    private static final int ROW_HEIGHT    = 20;
    /**
     * There is no icon; this only shifts the row text, so textX = panelX + 2 + 1 + 6 = panelX + 9.
     */
    private static final int ICON_SIZE     = 1;

    private final Screen parentScreen;
    private final Consumer<String> onSelect;
    /**
     * Names in this set are still listed and clickable; they only get a green tint, muted text and
     * a tooltip.
     */
    private final Set<String> alreadyAdded;

    private record RequirementEntry(String name, String dimension) {}

    private final List<RequirementEntry> allEntries = new ArrayList<>();
    /**
     * Reassigned on every filter rather than edited, because the stream branch yields an
     * unmodifiable list from toList().
     */
    private List<RequirementEntry> filteredEntries  = new ArrayList<>();
    /**
     * Tells "cache not loaded yet" apart from "loaded but empty", so "No results!" never shows
     * while loading.
     */
    private boolean entriesBuilt = false;

    private int leftPos, topPos, imageWidth, imageHeight;
    private int panelX, panelY, panelWidth, panelHeight;
    /**
     * Pixel offset of the list inside the panel, kept in [0, contentHeight() - panelHeight] by
     * clampScroll.
     */
    private double scrollAmount = 0.0;

    private EditBox searchBox;

    public OutdatedRequirementViewerScreen(Screen parentScreen, Set<String> alreadyAdded, Consumer<String> onSelect) {
        super(Component.literal("Outdated Requirements"));
        this.parentScreen = parentScreen;
        this.alreadyAdded = alreadyAdded;
        this.onSelect     = onSelect;
    }

    @Override
    protected void init() {
        // The panel is capped at 220x200 and shrinks to keep a 10 px margin on small windows; a
        // 200 px wide window gives imageWidth 180 and leftPos 10.
        imageWidth  = Math.min(220, width  - 20);
        imageHeight = Math.min(200, height - 20);
        leftPos = (width  - imageWidth)  / 2;
        topPos  = (height - imageHeight) / 2;

        panelX      = leftPos + 4;
        // The list starts below the 26 px header and the 24 px search row, and 26 px are kept at
        // the bottom for the cancel button; with imageHeight 200, panelHeight = 200 - 26 - 24 - 26
        // = 124, which is six full rows plus 4 px.
        panelY      = topPos  + HEADER_HEIGHT + 24;
        panelWidth  = imageWidth  - 8;
        panelHeight = imageHeight - HEADER_HEIGHT - 24 - 26;

        searchBox = new EditBox(font,
                leftPos + 4, topPos + HEADER_HEIGHT + 2,
                imageWidth - 8, 18,
                Component.literal("search"));
        searchBox.setHint(Component.literal("Search..."));
        // Jumps back to the top after each edit, so the first match is in view even when the old
        // offset is still in range.
        searchBox.setResponder(query -> { applyFilter(query); scrollAmount = 0; });
        addRenderableWidget(searchBox);
        setInitialFocus(searchBox);

        addRenderableWidget(Button.builder(
                        Component.translatable("gui.cancel"),
                        b -> onClose())
                .bounds(leftPos + (imageWidth - 60) / 2,
                        topPos + imageHeight - 22,
                        60, 18)
                .build());

        // If the cache is not ready yet, render rebuilds the entries later once isLoaded turns
        // true.
        ClientOutdatedRequirementFileListCache.requestIfNeeded();
        if (ClientOutdatedRequirementFileListCache.isLoaded()) rebuildEntries();
    }

    /**
     * Copies the cache into allEntries and sorts them by name, using plain String order
     * (case-sensitive). It then reapplies the current search text so an existing query still
     * holds. searchBox must already exist, so this only runs from init or render. Clearing first
     * keeps a repeated init from duplicating rows.
     */
    private void rebuildEntries() {
        allEntries.clear();
        for (ClientOutdatedRequirementFileListCache.Entry e : ClientOutdatedRequirementFileListCache.get()) {
            allEntries.add(new RequirementEntry(e.name(), e.dimension()));
        }
        allEntries.sort(Comparator.comparing(RequirementEntry::name));
        entriesBuilt = true;
        applyFilter(searchBox.getValue());
    }

    private void applyFilter(String query) {
        // Null counts as an empty query; otherwise the query is lower-cased with Locale.ROOT and
        // trimmed, so "  Foo " matches any name or dimension containing "foo".
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        if (q.isEmpty()) {
            // Copied so the filtered view is a separate list from allEntries.
            filteredEntries = new ArrayList<>(allEntries);
        } else {
            filteredEntries = allEntries.stream()
                    .filter(e -> e.name.toLowerCase(Locale.ROOT).contains(q)
                            || e.dimension.toLowerCase(Locale.ROOT).contains(q))
                    .toList();
        }
        // The list may have shrunk, so the old offset could now lie past the end.
        clampScroll();
    }

    private int contentHeight() { return filteredEntries.size() * ROW_HEIGHT; }

    private void clampScroll() {
        // With 10 rows (200 px) and panelHeight 124, maxScroll is 76; a list that fits gives 0,
        // which pins the offset to the top.
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (scrollAmount < 0) scrollAmount = 0;
        if (scrollAmount > maxScroll) scrollAmount = maxScroll;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Lazy build for when the cache finished loading after init ran.
        if (!entriesBuilt && ClientOutdatedRequirementFileListCache.isLoaded()) {
            rebuildEntries();
        }
        // The panel goes first so that super.render draws the search box and cancel button on top
        // of it; header text, the input outline and the list follow.
        renderPanel(g);

        super.render(g, mouseX, mouseY, partialTicks);

        renderHeader(g);

        ScreenUtils.drawInputOutline(g, searchBox, ACCENT_COLOR);

        renderList(g, mouseX, mouseY);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Intentionally empty — we render our own background in panel.
    }

    /**
     * Draws the header band, a gradient body, accent lines above and below the search row with a
     * dark input fill between them, then a 1 px border.
     */
    private void renderPanel(GuiGraphics g) {
        int x = leftPos, y = topPos, w = imageWidth, h = imageHeight;

        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);

        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + h, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);

        g.fill(x + 4, y + HEADER_HEIGHT,     x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + HEADER_HEIGHT + 21, x + w - 4, y + HEADER_HEIGHT + 22, ACCENT_COLOR);

        g.fill(x + 4, y + HEADER_HEIGHT + 2,  x + w - 4, y + HEADER_HEIGHT + 20, INPUT_BG);

        g.fill(x,           y,           x + w,     y + 1,     BORDER_COLOR);
        g.fill(x,           y + h - 1,   x + w,     y + h,     BORDER_COLOR);
        g.fill(x,           y,           x + 1,     y + h,     BORDER_COLOR);
        g.fill(x + w - 1,   y,           x + w,     y + h,     BORDER_COLOR);

        drawCorners(g, x, y, w, h);
    }

    /**
     * Two CORNER_LENGTH strokes per corner in the accent color, drawn over the grey border to form
     * L-shaped brackets.
     */
    private void drawCorners(GuiGraphics g, int x, int y, int w, int h) {
        int len = CORNER_LENGTH;
        g.fill(x,          y,          x + len,   y + 1,     ACCENT_COLOR);
        g.fill(x,          y,          x + 1,     y + len,   ACCENT_COLOR);
        g.fill(x + w - len, y,         x + w,     y + 1,     ACCENT_COLOR);
        g.fill(x + w - 1,  y,          x + w,     y + len,   ACCENT_COLOR);
        g.fill(x,          y + h - 1,  x + len,   y + h,     ACCENT_COLOR);
        g.fill(x,          y + h - len, x + 1,    y + h,     ACCENT_COLOR);
        g.fill(x + w - len, y + h - 1, x + w,     y + h,     ACCENT_COLOR);
        g.fill(x + w - 1,  y + h - len, x + w,    y + h,     ACCENT_COLOR);
    }

    private void renderHeader(GuiGraphics g) {
        // Centres the 9 px font in the 26 px header: (26 - 9) / 2 + 1 = 9 px down.
        g.drawString(font, this.title, leftPos + 8, topPos + (HEADER_HEIGHT - 9) / 2 + 1, TEXT_TITLE, false);

        // Shown in the list area until the cache reports loaded.
        if (!ClientOutdatedRequirementFileListCache.isLoaded()) {
            g.drawString(font, Component.literal("Loading files..."),
                    leftPos + 8, topPos + HEADER_HEIGHT + 30, TEXT_MUTED, false);
        }
    }

    private void renderList(GuiGraphics g, int mouseX, int mouseY) {
        // Clips rows that are partly scrolled above or below the panel.
        g.enableScissor(panelX, panelY, panelX + panelWidth, panelY + panelHeight);

        // Only rows that can be visible are drawn; the +2 covers partial rows at both edges. For
        // example, scroll 30 and panelHeight 124 give rows 1 up to min(size, 1 + 6 + 2 = 9).
        int firstVisible = Math.max(0, (int)(scrollAmount / ROW_HEIGHT));
        int lastVisible  = Math.min(filteredEntries.size(),
                firstVisible + (panelHeight / ROW_HEIGHT) + 2);

        Component hoverTooltip = null;

        for (int i = firstVisible; i < lastVisible; i++) {
            RequirementEntry entry = filteredEntries.get(i);
            // Row top in screen space; row i sits i * 20 px below panelY, shifted up by the scroll
            // offset.
            int rowY = panelY + i * ROW_HEIGHT - (int) scrollAmount;
            // The panel-bounds check stops a row clipped by the scissor from counting as hovered.
            boolean hovered = mouseX >= panelX && mouseX <= panelX + panelWidth
                    && mouseY >= rowY  && mouseY < rowY + ROW_HEIGHT
                    && mouseY >= panelY && mouseY <= panelY + panelHeight;
            boolean added = alreadyAdded.contains(entry.name);

            // The green tint for already-added rows replaces the zebra stripe; the hover overlay
            // is drawn on top of either.
            if (added) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_ADDED);
            } else if (i % 2 == 1) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_ALT);
            }

            if (hovered) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_HOVER);
            }

            int textX = panelX + 2 + ICON_SIZE + 6;
            int maxTextWidth = panelWidth - (textX - panelX) - 4;
            // Only the name is drawn, cut to fit the row width after the text inset and a 4 px
            // right margin.
            String display = ScreenUtils.truncateForWidth(entry.name, maxTextWidth, font);
            int color = added ? TEXT_MUTED : TEXT_TITLE;
            g.drawString(font, display, textX, rowY + (ROW_HEIGHT - 9) / 2 + 1, color, false);

            if (hovered && (!display.equals(entry.name + " (" + entry.dimension + ")") || added)) {
                // The tooltip carries the dimension, which the row itself never draws. If rows
                // overlap the cursor, the last one in the loop wins.
                hoverTooltip = Component.literal(entry.dimension);
            }
        }

        g.disableScissor();

        // Drawn outside the scissor, and only once entries are built, so an empty filter result is
        // told apart from loading.
        if (entriesBuilt && filteredEntries.isEmpty()) {
            g.drawString(font, Component.literal("No results!"),
                    panelX + 4, panelY + ROW_HEIGHT / 2 - 4, TEXT_MUTED, false);
        }

        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (maxScroll > 0) {
            int trackX = panelX + panelWidth - 3;
            g.fill(trackX, panelY, trackX + 3, panelY + panelHeight, 0x33FFFFFF);
            // The thumb height is proportional to the visible share, with a 10 px minimum; for 124
            // px of 200 px content it is 124 * 124 / 200 = 76, and the thumb moves over the
            // remaining 48 px as scrollAmount goes from 0 to maxScroll.
            int thumbH = Math.max(10, panelHeight * panelHeight / contentHeight());
            int thumbY = panelY + (int)((panelHeight - thumbH) * (scrollAmount / maxScroll));
            g.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, ACCENT_COLOR);
        }

        // Drawn last, once the scissor is off, so the tooltip is neither clipped to the panel nor
        // covered by the rows after it.
        if (hoverTooltip != null) g.renderTooltip(font, hoverTooltip, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets go first, so clicks on the search box or cancel button never select a row.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (button == 0
                && mouseX >= panelX && mouseX <= panelX + panelWidth
                && mouseY >= panelY && mouseY <= panelY + panelHeight) {
            // Inverse of the rowY formula in renderList, scroll offset included.
            int index = (int)((mouseY - panelY + scrollAmount) / ROW_HEIGHT);
            // Rejects clicks in the empty space below the last row when the list is shorter than
            // the panel.
            if (index >= 0 && index < filteredEntries.size()) {
                RequirementEntry entry = filteredEntries.get(index);
                // The sound and the callback run before switching back, so the parent screen
                // receives the chosen name before it is shown again.
                Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                onSelect.accept(entry.name);
                Minecraft.getInstance().setScreen(parentScreen);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each wheel notch moves two rows (40 px), and a positive scrollY scrolls up. The event is
        // consumed wherever the cursor is.
        scrollAmount -= scrollY * ROW_HEIGHT * 2;
        clampScroll();
        return true;
    }

    @Override
    public void onClose() {
        // Returns to the parent screen rather than closing all screens; both the cancel button and
        // Escape end up here.
        Minecraft.getInstance().setScreen(parentScreen);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
