/*
 * Shows the dimensions held by ClientDimensionListCache as a searchable, scrollable list and
 * passes the id of a clicked row to onSelect before returning to the parent screen. init requests
 * the list and builds entries at once if the cache is loaded; otherwise render builds them on the
 * first frame after loading, guarded by entriesBuilt. allEntries holds every entry sorted by
 * title. filteredEntries is rebuilt by applyFilter whenever the search text changes, and drawing
 * and click handling both index into it, offset by scrollAmount. Ids in alreadyAdded get a tint
 * and a tooltip but stay clickable.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.client.cache.ClientDimensionListCache;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied.utils.RegistriesUtils;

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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

/**
 * Overlay that lists the known dimensions so one can be picked with a click
 * instead of typing the id.
 *
 * <p>Dimensions that are already added are shown greyed out.
 */
public final class DimensionBrowserScreen extends Screen {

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
    /**
     * Low-alpha colours blend over the gradient; ROW_ADDED replaces the alternating stripe on rows
     * whose id is in alreadyAdded.
     */
    private static final int ROW_ADDED         = 0x1A55FF55;

    private static final int CORNER_LENGTH = 8;
    private static final int HEADER_HEIGHT = 26;
    private static final int ROW_HEIGHT    = 20;
    private static final int ICON_SIZE     = 16;

    private final Screen parentScreen;
    private final Consumer<String> onSelect;
    /**
     * Only read through contains, to tint rows and choose tooltip text.
     */
    private final Set<String> alreadyAdded;

    /** Resolved entry: dimension id plus a display title. */
    private record DimensionEntry(String id, String title) {}

    /**
     * Full list sorted by title; applyFilter replaces filteredEntries with a new list derived from
     * it rather than editing it.
     */
    private final List<DimensionEntry> allEntries = new ArrayList<>();
    private List<DimensionEntry> filteredEntries = new ArrayList<>();
    /**
     * Stays true once set, so render never rebuilds again; only a later init run with a loaded
     * cache rebuilds the list.
     */
    private boolean entriesBuilt = false;

    private int leftPos;
    private int topPos;
    private int imageWidth;
    private int imageHeight;

    private int panelX, panelY, panelWidth, panelHeight;
    /**
     * Pixel offset of the list top from panelY, kept between 0 and contentHeight - panelHeight by
     * clampScroll.
     */
    private double scrollAmount = 0.0;
    private EditBox searchBox;

    public DimensionBrowserScreen(Screen parentScreen,
                                  Set<String> alreadyAdded,
                                  Consumer<String> onSelect) {
        super(Component.literal("Browse Dimensions"));
        this.parentScreen = parentScreen;
        this.alreadyAdded = alreadyAdded;
        this.onSelect = onSelect;
    }

    @Override
    protected void init() {
        this.imageWidth  = Math.min(220, this.width - 20);
        this.imageHeight = Math.min(200, this.height - 20);
        this.leftPos = (this.width - imageWidth) / 2;
        this.topPos  = (this.height - imageHeight) / 2;

        this.panelX = leftPos + 4;
        // The list panel begins below the header and the 18 px search box: imageHeight 200 gives
        // panelHeight 200 - 26 - 24 - 26 = 124, room for six full 20 px rows.
        this.panelY = topPos + HEADER_HEIGHT + 24;
        this.panelWidth = imageWidth - 8;
        this.panelHeight = imageHeight - HEADER_HEIGHT - 24 - 26;

        this.searchBox = new EditBox(font, leftPos + 4, topPos + HEADER_HEIGHT + 2,
                imageWidth - 8, 18, Component.literal("search"));
        searchBox.setHint(Component.literal("Search..."));
        // Each edit refilters and jumps back to the top, so the view never starts partway down a
        // shorter result list.
        searchBox.setResponder(query -> { applyFilter(query); scrollAmount = 0; });
        addRenderableWidget(searchBox);
        // The search box takes keyboard focus when the screen opens, so typing filters straight
        // away.
        setInitialFocus(searchBox);

        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), btn -> onClose())
                .bounds(leftPos + (imageWidth - 60) / 2, topPos + imageHeight - 22, 60, 18)
                .build());

        // Ask for the dimension list; entries are built now if it is already loaded,
        // otherwise on a later render.
        ClientDimensionListCache.requestIfNeeded();
        if (ClientDimensionListCache.isLoaded()) {
            rebuildEntries();
        }
    }

    private void rebuildEntries() {
        allEntries.clear();
        for (ClientDimensionListCache.Entry e : ClientDimensionListCache.get()) {
            allEntries.add(new DimensionEntry(e.id(), e.title()));
        }
        // Sorted by title using String's natural order, which is case-sensitive, so titles
        // starting with capitals come before lowercase ones.
        allEntries.sort(Comparator.comparing(DimensionEntry::title));
        entriesBuilt = true;
        // Reapplies any query typed while the list was still loading.
        applyFilter(searchBox.getValue());
    }

    private void applyFilter(String query) {
        // Matching is a case-insensitive substring test on title or id; an empty or all-space
        // query shows every entry.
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

    private int contentHeight() { return filteredEntries.size() * ROW_HEIGHT; }

    private void clampScroll() {
        // For example, 10 entries make 200 px of content; with a 124 px panel the range is 0 to
        // 76. When all rows fit, the maximum is 0.
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (scrollAmount < 0) scrollAmount = 0;
        if (scrollAmount > maxScroll) scrollAmount = maxScroll;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Build the entries once the cache has loaded after init() ran.
        if (!entriesBuilt && ClientDimensionListCache.isLoaded()) rebuildEntries();

        // Order matters: panel background first, then widgets, then header text, search outline
        // and list on top.
        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeader(g);
        ScreenUtils.drawInputOutline(g, searchBox, ACCENT_COLOR);
        renderList(g, mouseX, mouseY);
    }

    @Override public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    private void renderPanel(GuiGraphics g) {
        int x = leftPos, y = topPos, w = imageWidth, h = imageHeight;
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + h, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        // Frame for the search box: INPUT_BG fills its 18 px area and an accent line sits one
        // pixel below it.
        g.fill(x + 4, y + HEADER_HEIGHT + 21, x + w - 4, y + HEADER_HEIGHT + 22, ACCENT_COLOR);
        g.fill(x + 4, y + HEADER_HEIGHT + 2, x + w - 4, y + HEADER_HEIGHT + 20, INPUT_BG);

        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);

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
        g.drawString(font, this.title, leftPos + 8, topPos + (HEADER_HEIGHT - 9) / 2 + 1, TEXT_TITLE, false);
        // Shown in the list area until the cache reports it is loaded.
        if (!ClientDimensionListCache.isLoaded()) {
            g.drawString(font, Component.literal("Loading dimensions..."),
                    leftPos + 8, topPos + HEADER_HEIGHT + 30, TEXT_MUTED, false);
        }
    }

    private void renderList(GuiGraphics g, int mouseX, int mouseY) {
        g.enableScissor(panelX, panelY, panelX + panelWidth, panelY + panelHeight);
        // Only rows that can reach the panel are drawn: with scroll 76 and a 124 px panel,
        // firstVisible is 3 and lastVisible is min(size, 3 + 6 + 2); the extra two cover partly
        // shown rows at the top and bottom.
        int firstVisible = Math.max(0, (int) (scrollAmount / ROW_HEIGHT));
        int lastVisible  = Math.min(filteredEntries.size(), firstVisible + panelHeight / ROW_HEIGHT + 2);

        Component hoverTooltip = null;

        for (int i = firstVisible; i < lastVisible; i++) {
            DimensionEntry entry = filteredEntries.get(i);
            // Screen-space row position; the scissor clips any part above panelY or below the
            // panel.
            int rowY = panelY + i * ROW_HEIGHT - (int) scrollAmount;
            // The row must also lie within the panel, because rows scrolled outside the scissor
            // area would otherwise still count as hovered. A row's bottom edge belongs to the next
            // row, as it does for clicks, so a pointer on a row boundary hovers one row.
            boolean hovered = mouseX >= panelX && mouseX <= panelX + panelWidth
                           && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT
                           && mouseY >= panelY && mouseY <= panelY + panelHeight;
            boolean added = alreadyAdded.contains(entry.id());

            // The stripe follows the index in the filtered list, so it shifts when the filter
            // changes; the added tint takes its place, and the hover fill is drawn over either.
            int rowColor = added ? ROW_ADDED : (i % 2 == 1 ? ROW_ALT : 0);
            if (rowColor != 0) g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, rowColor);
            if (hovered) g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_HOVER);

            // Text starts after an icon-sized gap of 2 + 16 + 6 = 24 px and is shortened to leave
            // 4 px free on the right.
            int textX = panelX + 2 + ICON_SIZE + 6;
            int maxTextWidth = panelWidth - (textX - panelX) - 4;
            String display = ScreenUtils.truncateForWidth(entry.title(), maxTextWidth, font);
            int color = added ? TEXT_MUTED : TEXT_TITLE;
            g.drawString(font, display, textX, rowY + (ROW_HEIGHT - 9) / 2 + 1, color, false);

            // The tooltip gives the full title when the drawn text was shortened, and marks added
            // dimensions; only the last hovered row's tooltip survives the loop.
            if (hovered && (!display.equals(entry.title()) || (added))) {
                hoverTooltip = added
                        ? Component.literal(entry.title() + " (currently set)")
                        : Component.literal(entry.title());
            }
        }
        g.disableScissor();

        // Checked against entriesBuilt so the message does not show while the cache is still
        // loading.
        if (entriesBuilt && filteredEntries.isEmpty()) {
            g.drawString(font, Component.literal("No results!"),
                    panelX + 4, panelY + 6, TEXT_MUTED, false);
        }

        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (maxScroll > 0) {
            int trackX = panelX + panelWidth - 3;
            g.fill(trackX, panelY, trackX + 3, panelY + panelHeight, 0x33FFFFFF);
            // Thumb height scales with the visible fraction and is at least 10 px: 124 * 124 / 200
            // = 76 px. Its top moves over the remaining 48 px in proportion to scrollAmount /
            // maxScroll.
            int thumbH = Math.max(10, panelHeight * panelHeight / contentHeight());
            int thumbY = panelY + (int) ((panelHeight - thumbH) * (scrollAmount / maxScroll));
            g.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, ACCENT_COLOR);
        }

        // Drawn last, once the scissor is off, so the tooltip is neither clipped to the panel nor
        // covered by the rows after it.
        if (hoverTooltip != null) g.renderTooltip(font, hoverTooltip, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The search box and Cancel button take the click first.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (button != 0) return false;

        if (mouseX >= panelX && mouseX <= panelX + panelWidth
                && mouseY >= panelY && mouseY <= panelY + panelHeight) {
            // Same mapping as drawing: a click 30 px below panelY at scroll 76 gives (30 + 76) /
            // 20 = row 5; the index check drops clicks below the last row.
            int index = (int) ((mouseY - panelY + scrollAmount) / ROW_HEIGHT);
            if (index >= 0 && index < filteredEntries.size()) {
                DimensionEntry entry = filteredEntries.get(index);
                // Already-added dimensions can still be selected; they are only
                // dimmed in the list.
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
        // Each wheel notch moves two rows (40 px), and positive scrollY scrolls toward the top.
        // Returns true even when the clamp leaves the position unchanged.
        scrollAmount -= scrollY * ROW_HEIGHT * 2;
        clampScroll();
        return true;
    }

    /**
     * Returns to the parent without calling onSelect.
     */
    @Override public void onClose() { Minecraft.getInstance().setScreen(parentScreen); }
    /**
     * Returning false keeps a single-player game running while this screen is open.
     */
    @Override public boolean isPauseScreen() { return false; }

    /** Rejects dimensions whose path contains "caves", "debug" or "flat". */
    public static boolean isPlayableDimension(ResourceLocation id) {
        return RegistriesUtils.isPlayableDimension(id);
    }
}
