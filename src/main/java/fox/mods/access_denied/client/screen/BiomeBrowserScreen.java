/*
 * A biome picker lists entries from a client-side cache, filters them by the search text, and
 * passes the clicked biome's id to a callback before reopening the screen that launched it. init
 * lays out the panel and asks the cache for data; if the cache is not loaded yet, render checks on
 * each frame and builds the sorted list once it is. Typing refilters and jumps back to the top,
 * and both filtering and wheel scrolling clamp the scroll offset to the filtered list's height.
 * Ids found in the supplied set are tinted and greyed, but clicking them still selects them.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.client.cache.ClientBiomeListCache;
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

public final class BiomeBrowserScreen extends Screen {
    // Colors
    private static final int ACCENT_COLOR = 0xFF8F5A8F;
    private static final int HEADER_BG = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int INPUT_BG = 0xFF080808;
    private static final int BORDER_COLOR = 0xFF444444;
    private static final int TEXT_TITLE = 0xFFE0E0E0;
    private static final int TEXT_MUTED = 0xFF999999;
    /**
     * These three colors have low alpha, so they tint the fill beneath them, and the hover tint
     * stacks on top of the added or striped tint.
     */
    private static final int ROW_HOVER = 0x22FFFFFF;
    private static final int ROW_ALT = 0x11FFFFFF;
    private static final int ROW_ADDED = 0x1A55FF55;

    private static final int CORNER_LENGTH = 8;
    private static final int HEADER_HEIGHT = 26;
    private static final int ROW_HEIGHT = 20;
    private static final int ICON_SIZE = 16;

    /**
     * Holds the id handed to onSelect and the title used for sorting, matching and display.
     */
    private record BiomeEntry(String id, String title) {}

    private final Screen parentScreen;
    private final Consumer<String> onSelect;
    private final Set<String> alreadyAdded;
    private final List<BiomeEntry> allEntries = new ArrayList<>();
    /**
     * The filtered branch assigns an unmodifiable list from Stream.toList, so this list is only
     * ever replaced, never added to.
     */
    private List<BiomeEntry> filteredEntries = new ArrayList<>();
    /**
     * Stays false until the cache has been copied, which keeps "No results!" from showing while
     * loading.
     */
    private boolean entriesBuilt = false;

    private int leftPos, topPos, imageWidth, imageHeight;
    private int panelX, panelY, panelWidth, panelHeight;
    /**
     * A pixel offset from the top of the list, kept by clampScroll between 0 and contentHeight
     * minus panelHeight.
     */
    private double scrollAmount = 0.0;

    private EditBox searchBox;

    public BiomeBrowserScreen(Screen parentScreen, Set<String> alreadyAdded, Consumer<String> onSelect) {
        super(Component.literal("Browse Biomes"));
        this.parentScreen = parentScreen;
        this.alreadyAdded = alreadyAdded;
        this.onSelect = onSelect;
    }

    @Override
    @SuppressWarnings("null")
    protected void init() {
        // On a 300x250 screen this gives a 220x200 window at (40, 25); the list panel then starts
        // at y 75 and is 124 pixels tall, about six rows.
        imageWidth = Math.min(220, width - 20);
        imageHeight = Math.min(200, height - 20);
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;

        panelX = leftPos + 4;
        panelY = topPos + HEADER_HEIGHT + 24;
        panelWidth = imageWidth - 8;
        // Subtracts the header, the 24-pixel search strip and the 26-pixel footer that holds the
        // Cancel button.
        panelHeight = imageHeight - HEADER_HEIGHT - 24 - 26;

        searchBox = new EditBox(this.font, leftPos + 4, topPos + HEADER_HEIGHT + 2, imageWidth - 8, 18,
                Component.literal("search"));
        searchBox.setHint(Component.literal("Search..."));
        searchBox.setResponder(query -> {
            applyFilter(query);
            // Reset after applyFilter so each new query starts at the first match.
            scrollAmount = 0;
        });
        this.addRenderableWidget(searchBox);
        setInitialFocus(searchBox);

        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
                .bounds(leftPos + (imageWidth - 60) / 2, topPos + imageHeight - 22, 60, 18)
                .build());

        // If the cache is not loaded here, render builds the entries on the first frame that finds
        // it loaded.
        ClientBiomeListCache.requestIfNeeded();
        if (ClientBiomeListCache.isLoaded())
            rebuildEntries();
    }

    private void rebuildEntries() {
        allEntries.clear();
        for (var e : ClientBiomeListCache.get())
            allEntries.add(new BiomeEntry(e.id(), e.title()));
        // String ordering is case-sensitive, so titles starting with capitals sort before
        // lowercase ones.
        allEntries.sort(Comparator.comparing(BiomeEntry::title));
        entriesBuilt = true;
        // Re-filtering with the current text applies anything typed before the cache finished
        // loading.
        applyFilter(searchBox.getValue());
    }

    private void applyFilter(String query) {
        // A null query counts as empty; "  Fore " becomes "fore" and matches either a title or an
        // id containing it.
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        if (q.isEmpty()) {
            filteredEntries = new ArrayList<>(allEntries);
        } else {
            filteredEntries = allEntries.stream()
                    .filter(e -> e.title().toLowerCase(Locale.ROOT).contains(q)
                            || e.id().toLowerCase(Locale.ROOT).contains(q))
                    .toList();
        }
        clampScroll();
    }

    private int contentHeight() {
        return filteredEntries.size() * ROW_HEIGHT;
    }

    private void clampScroll() {
        // With 30 rows (600 pixels) and a 124-pixel panel the limit is 476; a list that fits gives
        // 0.
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (scrollAmount < 0)
            scrollAmount = 0;
        if (scrollAmount > maxScroll)
            scrollAmount = maxScroll;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        if (!entriesBuilt && ClientBiomeListCache.isLoaded())
            rebuildEntries();

        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeader(g);
        ScreenUtils.drawInputOutline(g, searchBox, ACCENT_COLOR);
        renderList(g, mouseX, mouseY);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }

    private void renderPanel(GuiGraphics g) {
        int x = leftPos;
        int y = topPos;
        int w = imageWidth;
        int h = imageHeight;

        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + h, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        // Separator lines around the search box
        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + HEADER_HEIGHT + 21, x + w - 4, y + HEADER_HEIGHT + 22, ACCENT_COLOR);
        g.fill(x + 4, y + HEADER_HEIGHT + 2, x + w - 4, y + HEADER_HEIGHT + 20, INPUT_BG);

        // Minimal rectangular border
        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);

        // Subtle corner accents
        g.fill(x, y, x + CORNER_LENGTH, y + 1, ACCENT_COLOR);
        g.fill(x, y, x + 1, y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y, x + w, y + 1, ACCENT_COLOR);
        g.fill(x + w - 1, y, x + w, y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x, y + h - 1, x + CORNER_LENGTH, y + h, ACCENT_COLOR);
        g.fill(x, y + h - CORNER_LENGTH, x + 1, y + h, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y + h - 1, x + w, y + h, ACCENT_COLOR);
        g.fill(x + w - 1, y + h - CORNER_LENGTH, x + w, y + h, ACCENT_COLOR);
    }

    private void renderHeader(GuiGraphics g) {
        g.drawString(this.font, this.title, leftPos + 8, topPos + 9, TEXT_TITLE, false);
        if (!ClientBiomeListCache.isLoaded()) {
            g.drawString(this.font, Component.literal("Loading biomes..."), leftPos + 8, topPos + HEADER_HEIGHT + 30,
                    TEXT_MUTED, false);
        }
    }

    private void renderList(GuiGraphics g, int mouseX, int mouseY) {
        g.enableScissor(panelX, panelY, panelX + panelWidth, panelY + panelHeight);

        // At scroll 50, rows 2 through 9 are drawn; the extra two cover rows cut off at the top
        // and bottom edges.
        int firstVisible = Math.max(0, (int) (scrollAmount / ROW_HEIGHT));
        int lastVisible = Math.min(filteredEntries.size(), firstVisible + panelHeight / ROW_HEIGHT + 2);

        Component hoverTooltip = null;

        for (int i = firstVisible; i < lastVisible; i++) {
            BiomeEntry entry = filteredEntries.get(i);
            // At scroll 50 with panelY 75, row 2 lands at y 65, half above the panel, and the
            // scissor clips that half.
            int rowY = panelY + i * ROW_HEIGHT - (int) scrollAmount;
            // The panel bounds are checked too, so a clipped part of a row never shows as hovered.
            boolean hovered = mouseX >= panelX && mouseX <= panelX + panelWidth
                    && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT
                    && mouseY >= panelY && mouseY <= panelY + panelHeight;
            boolean added = alreadyAdded.contains(entry.id());

            // The added tint replaces alternate striping instead of stacking with it.
            if (added)
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_ADDED);
            else if (i % 2 == 1)
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_ALT);
            if (hovered)
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_HOVER);

            // Text, offset past the icon slot
            int iconX = panelX + 2;
            int textX = iconX + ICON_SIZE + 6;
            // The text starts 24 pixels into the panel, so a 212-pixel panel leaves 184 pixels for
            // the title.
            int maxTextWidth = panelWidth - (textX - panelX) - 4;
            String display = ScreenUtils.truncateForWidth(entry.title(), maxTextWidth,
                    this.font);
            int color = added ? TEXT_MUTED : TEXT_TITLE;
            g.drawString(this.font, display, textX, rowY + 6, color, false);

            // Tooltip if truncated or already added
            if (hovered && (!display.equals(entry.title()) || added)) {
                hoverTooltip = added
                        ? Component.literal(entry.title() + " (already added)")
                        : Component.literal(entry.title());
            }
        }

        g.disableScissor();

        if (entriesBuilt && filteredEntries.isEmpty()) {
            g.drawString(this.font, Component.literal("No results!"), panelX + 4, panelY + 6, TEXT_MUTED, false);
        }

        // Scrollbar
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (maxScroll > 0) {
            int trackX = panelX + panelWidth - 3;
            g.fill(trackX, panelY, trackX + 3, panelY + panelHeight, 0x33FFFFFF);
            // maxScroll above zero means contentHeight exceeds panelHeight, so this never divides
            // by zero; 124 squared over 600 gives a 25-pixel thumb, never below 10.
            int thumbH = Math.max(10, panelHeight * panelHeight / contentHeight());
            // The thumb moves in proportion to the scroll, so at scroll 476 of 476 it sits at the
            // track's bottom.
            int thumbY = panelY + (int) ((panelHeight - thumbH) * (scrollAmount / maxScroll));
            g.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, ACCENT_COLOR);
        }

        // Drawn last, once the scissor is off, so the tooltip is neither clipped to the panel nor
        // covered by the rows after it.
        if (hoverTooltip != null) g.renderTooltip(this.font, hoverTooltip, mouseX, mouseY);
    }

    @Override
    @SuppressWarnings("null")
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The widgets are asked first, so clicks on the search box or Cancel are never read as row
        // picks.
        if (super.mouseClicked(mouseX, mouseY, button))
            return true;

        if (button == 0 && mouseX >= panelX && mouseX <= panelX + panelWidth
                && mouseY >= panelY && mouseY <= panelY + panelHeight) {

            // With mouseY 80, panelY 75 and scroll 50, (5 + 50) / 20 selects row 2; clicks below
            // the last row give an index out of range and fall through.
            int index = (int) ((mouseY - panelY + scrollAmount) / ROW_HEIGHT);
            if (index >= 0 && index < filteredEntries.size()) {
                BiomeEntry entry = filteredEntries.get(index);
                // The sound plays, then the callback gets the id, and only then does the parent
                // screen return.
                Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                onSelect.accept(entry.id());
                Minecraft.getInstance().setScreen(parentScreen);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each wheel notch moves two rows (40 pixels); a positive scrollY moves the list up toward
        // the top.
        scrollAmount -= scrollY * ROW_HEIGHT * 2;
        clampScroll();
        // Scrolling is always consumed, even when the clamp leaves the offset unchanged.
        return true;
    }

    @Override
    public void onClose() {
        // Cancel also leads here, so closing returns to the parent without calling onSelect.
        Minecraft.getInstance().setScreen(parentScreen);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
