/*
 * Shows a searchable, scrollable picker of every action from PortalActions, listed by resolved
 * display name. init lays out the panel, builds the entries right away and installs a search box
 * that filters by name substring or exact numeric id. Filtering, rendering, clicking and scrolling
 * all share filteredEntries and scrollAmount, and clampScroll keeps the offset in range. Actions
 * whose ids are in alreadyAdded stay selectable but are tinted and labelled in their tooltip.
 * Clicking a row hands its id to onSelect and returns to the parent screen.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.core.portal.PortalAction;
import fox.mods.access_denied.core.portal.PortalActions;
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

public final class PortalActionBrowserScreen extends Screen {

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
     * Reserves 16 px before the row text, so textX = panelX + 2 + 16 + 6 = panelX + 24.
     */
    private static final int ICON_SIZE     = 16;

    private final Screen parentScreen;
    private final Consumer<Integer> onSelect;
    /**
     * Ids in this set are still listed and clickable; they only get a green tint, muted text and
     * the "(currently set)" tooltip.
     */
    private final Set<Integer> alreadyAdded;

    /**
     * Holds the display name as a plain String, resolved once when the entries are built, so
     * filtering and sorting work on text.
     */
    private record PortalActionEntry(int id, String displayName) {}

    private final List<PortalActionEntry> allEntries = new ArrayList<>();
    /**
     * Reassigned on every filter rather than edited, because the stream branch yields an
     * unmodifiable list from toList().
     */
    private List<PortalActionEntry> filteredEntries  = new ArrayList<>();
    private boolean entriesBuilt = false;

    private int leftPos, topPos, imageWidth, imageHeight;
    private int panelX, panelY, panelWidth, panelHeight;
    /**
     * Pixel offset of the list inside the panel, kept in [0, contentHeight() - panelHeight] by
     * clampScroll.
     */
    private double scrollAmount = 0.0;

    private EditBox searchBox;

    public PortalActionBrowserScreen(Screen parentScreen, Set<Integer> alreadyAdded, Consumer<Integer> onSelect) {
        super(Component.literal("Browse Portal Actions"));
        this.parentScreen = parentScreen;
        this.alreadyAdded = alreadyAdded;
        this.onSelect     = onSelect;
    }

    @Override
    protected void init() {
        // The panel is capped at 220x200 with a 10 px margin on small windows; a 180 px tall
        // window gives imageHeight 160 and topPos 10.
        imageWidth  = Math.min(220, width  - 20);
        imageHeight = Math.min(200, height - 20);
        leftPos = (width  - imageWidth)  / 2;
        topPos  = (height - imageHeight) / 2;

        panelX      = leftPos + 4;
        panelY      = topPos  + HEADER_HEIGHT + 24;
        panelWidth  = imageWidth  - 8;
        // Below the 26 px header and the 24 px search row, with 26 px kept for the cancel button;
        // with imageHeight 200 this leaves 124 px, or six full rows.
        panelHeight = imageHeight - HEADER_HEIGHT - 24 - 26;

        searchBox = new EditBox(font,
                leftPos + 4, topPos + HEADER_HEIGHT + 2,
                imageWidth - 8, 18,
                Component.literal("search"));
        searchBox.setHint(Component.literal("Search..."));
        // Jumps back to the top after each edit, so the first match is in view.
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

        // Actions come straight from PortalActions, so the list is built at once rather than
        // waiting on a load.
        rebuildEntries();
    }

    /**
     * Clears allEntries first, so a repeated init does not duplicate rows. Entries are sorted by
     * display name in plain String order, and the current search text is reapplied. searchBox must
     * already exist.
     */
    private void rebuildEntries() {
        allEntries.clear();
        for (PortalAction portalAction : PortalActions.getAll()) {
            allEntries.add(new PortalActionEntry(portalAction.getId(), portalAction.getDisplayName().getString()));
        }
        allEntries.sort(Comparator.comparing(PortalActionEntry::displayName));
        entriesBuilt = true;
        applyFilter(searchBox.getValue());
    }

    private void applyFilter(String query) {
        // Null counts as an empty query; otherwise it is lower-cased with Locale.ROOT and trimmed.
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        if (q.isEmpty()) {
            filteredEntries = new ArrayList<>(allEntries);
        } else {
            filteredEntries = allEntries.stream()
                    .filter(e -> e.displayName().toLowerCase(Locale.ROOT).contains(q)
                            || String.valueOf(e.id()).equals(q))
                    .toList();
        }
        // The filtered list may be shorter than before, so the offset is pulled back inside it.
        clampScroll();
    }

    private int contentHeight() { return filteredEntries.size() * ROW_HEIGHT; }

    private void clampScroll() {
        // For 10 matches (200 px) in a 124 px panel, maxScroll is 76; when all rows fit it is 0.
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (scrollAmount < 0) scrollAmount = 0;
        if (scrollAmount > maxScroll) scrollAmount = maxScroll;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // init has already set entriesBuilt, so this only rebuilds if the flag is still false.
        if (!entriesBuilt) rebuildEntries();
        // The panel goes first so that super.render draws the search box and button on top; the
        // header, outline and list follow.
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
     * Same layout as the other picker: header band, gradient body, accent lines framing the search
     * row, a 1 px border, then L-shaped accent corners drawn over it.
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
        // Centres the 9 px font in the 26 px header, 9 px below topPos.
        g.drawString(font, this.title, leftPos + 8, topPos + (HEADER_HEIGHT - 9) / 2 + 1, TEXT_TITLE, false);
    }

    private void renderList(GuiGraphics g, int mouseX, int mouseY) {
        // Clips rows that are partly scrolled out of the panel.
        g.enableScissor(panelX, panelY, panelX + panelWidth, panelY + panelHeight);
        // Draws only rows that can be visible, plus two to cover partial rows at the top and
        // bottom edges.
        int firstVisible = Math.max(0, (int)(scrollAmount / ROW_HEIGHT));
        int lastVisible  = Math.min(filteredEntries.size(), firstVisible + (panelHeight / ROW_HEIGHT) + 2);
        Component hoverTooltip = null;
        for (int i = firstVisible; i < lastVisible; i++) {
            PortalActionEntry entry = filteredEntries.get(i);
            int rowY = panelY + i * ROW_HEIGHT - (int) scrollAmount;
            // The panel-bounds check keeps clipped rows from registering a hover.
            boolean hovered = mouseX >= panelX && mouseX <= panelX + panelWidth
                    && mouseY >= rowY  && mouseY < rowY + ROW_HEIGHT
                    && mouseY >= panelY && mouseY <= panelY + panelHeight;
            boolean added = alreadyAdded.contains(entry.id());
            // The added tint replaces the zebra stripe; the hover overlay is drawn over either.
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
            // The name is cut to fit the row width after the 24 px inset and a 4 px right margin.
            String display = ScreenUtils.truncateForWidth(entry.displayName(), maxTextWidth, font);
            int color = added ? TEXT_MUTED : TEXT_TITLE;
            g.drawString(font, display, textX, rowY + (ROW_HEIGHT - 9) / 2 + 1, color, false);
            // A tooltip appears only when the name was truncated or the action is already set; it
            // gives the full name, and the "(currently set)" suffix when the action is already in
            // alreadyAdded.
            if (hovered && (!display.equals(entry.displayName()) || added)) {
                hoverTooltip = added
                        ? Component.literal(entry.displayName() + " (currently set)")
                        : Component.literal(entry.displayName());
            }
        }
        g.disableScissor();
        // Outside the scissor, so the message is not clipped by an empty panel.
        if (entriesBuilt && filteredEntries.isEmpty()) {
            g.drawString(font, Component.literal("No results!"),
                    panelX + 4, panelY + ROW_HEIGHT / 2 - 4, TEXT_MUTED, false);
        }
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (maxScroll > 0) {
            int trackX = panelX + panelWidth - 3;
            g.fill(trackX, panelY, trackX + 3, panelY + panelHeight, 0x33FFFFFF);
            // The thumb height is proportional to the visible share, with a 10 px minimum; for 124
            // of 200 px it is 76 px, and it slides over the other 48 px as the scroll goes from 0
            // to maxScroll.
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
            // Reverses the row placement used in renderList: the y offset inside the panel, plus
            // the scroll offset, divided by 20. At scroll 0, a click 45 px below panelY gives
            // index 2.
            int index = (int)((mouseY - panelY + scrollAmount) / ROW_HEIGHT);
            // Rejects clicks below the last row when the list is shorter than the panel.
            if (index >= 0 && index < filteredEntries.size()) {
                PortalActionEntry entry = filteredEntries.get(index);
                Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);

                // The callback runs before the screen switch, so the parent has the chosen id
                // before it is shown again.
                onSelect.accept(entry.id());
                Minecraft.getInstance().setScreen(parentScreen);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each wheel notch moves two rows (40 px), with a positive scrollY scrolling up. The event
        // is consumed wherever the cursor is.
        scrollAmount -= scrollY * ROW_HEIGHT * 2;
        clampScroll();
        return true;
    }

    @Override
    public void onClose() { Minecraft.getInstance().setScreen(parentScreen); }

    @Override
    public boolean isPauseScreen() { return false; }
}
