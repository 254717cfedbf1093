/*
 * Shows every quest from the loaded client quest file, sorted by chapter title and then quest
 * title, in a search-filtered scrolling list, and hands the chosen quest's code string to a
 * callback. init sizes the panel from the window and builds the widgets, then calls rebuildEntries
 * and applyFilter so filteredEntries is filled before the first frame. Each edit of the search box
 * re-filters and resets the scroll. The scrollAmount field is shared by renderList, mouseClicked
 * and mouseScrolled, and clampScroll keeps it in range, so the row a click lands on matches the
 * row drawn under the cursor.
 */
package fox.mods.access_denied.client.screen;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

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

/**
 * Scrollable, searchable list of all quests from the FTB Quests client file.
 * Single click on a quest calls onSelect with the quest code and returns to the parent screen.
 * Quests already in alreadyAdded are shown greyed-out with an "(Already added)" tooltip.
 */
public final class QuestBrowserScreen extends Screen {

    /**
     * Colours are ARGB; the ROW_ values carry a small alpha byte, so they tint what is beneath
     * them instead of covering it.
     */
    private static final int ACCENT_COLOR = 0xFF8F5A8F;
    private static final int HEADER_BG = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int INPUT_BG = 0xFF080808;
    private static final int BORDER_COLOR = 0xFF444444;
    private static final int TEXT_TITLE = 0xFFE0E0E0;
    private static final int TEXT_MUTED = 0xFF999999;
    private static final int ROW_HOVER = 0x22FFFFFF;
    private static final int ROW_ALT = 0x11FFFFFF;
    private static final int ROW_ADDED = 0x1A55FF55;

    private static final int CORNER_LENGTH = 8;
    private static final int HEADER_HEIGHT = 26;
    /**
     * One row height drives drawing, click-to-index math and the wheel step, so changing it moves
     * all three together.
     */
    private static final int ROW_HEIGHT = 20;
    private static final int ICON_SIZE = 16;

    private final Screen parentScreen;
    private final Consumer<String> onSelect;
    /**
     * Only read through contains in renderList, where a matching row is tinted and muted;
     * mouseClicked does not consult it, so such rows can still be selected.
     */
    private final Set<String> alreadyAdded;

    /**
     * Titles and code are resolved once at build time, so sorting, filtering and drawing reuse the
     * strings.
     */
    private record QuestEntry(Quest quest, String chapterTitle, String questTitle, String code) {}

    private final List<QuestEntry> allEntries = new ArrayList<>();
    /**
     * Always replaced, never mutated in place; the filtered branch holds an unmodifiable list from
     * toList().
     */
    private List<QuestEntry> filteredEntries = new ArrayList<>();

    private int leftPos;
    private int topPos;
    private int imageWidth;
    private int imageHeight;

    private int panelX, panelY, panelWidth, panelHeight;
    /**
     * Pixels scrolled past the top of the list, kept within 0..max(0, contentHeight -
     * panelHeight).
     */
    private double scrollAmount = 0;

    private EditBox searchBox;

    public QuestBrowserScreen(Screen parentScreen, Set<String> alreadyAdded, Consumer<String> onSelect) {
        super(Component.literal("Browse FTB Quests"));
        this.parentScreen = parentScreen;
        this.alreadyAdded = alreadyAdded;
        this.onSelect = onSelect;
    }

    @Override
    protected void init() {
        // Capped at 220x200 and otherwise 10 px inside the window on each side; for a 200-wide
        // window, imageWidth is 180 and leftPos is 10.
        this.imageWidth = Math.min(220, this.width - 20);
        this.imageHeight = Math.min(200, this.height - 20);
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;

        panelX = leftPos + 4;
        // The list starts below the 26 px header and the 24 px search row, and panelHeight also
        // drops the 26 px button row; with imageHeight 200 that leaves 124 px, six full rows.
        panelY = topPos + HEADER_HEIGHT + 24;
        panelWidth = imageWidth - 8;
        panelHeight = imageHeight - HEADER_HEIGHT - 24 - 26;

        searchBox = new EditBox(this.font, leftPos + 4, topPos + HEADER_HEIGHT + 2, imageWidth - 8, 18, Component.literal("search"));
        searchBox.setHint(Component.literal("Search..."));
        // Scroll is zeroed after filtering so each new result set starts at its top.
        searchBox.setResponder(query -> {
            applyFilter(query);
            scrollAmount = 0;
        });
        this.addRenderableWidget(searchBox);
        this.setInitialFocus(searchBox);

        // A 60 px button centred horizontally, 22 px above the panel's bottom edge.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
                .bounds(leftPos + (imageWidth - 60) / 2, topPos + imageHeight - 22, 60, 18).build());

        // Entries must be rebuilt before filtering, or filteredEntries would copy a stale or empty
        // allEntries.
        rebuildEntries();
        applyFilter(searchBox.getValue());
    }

    private void rebuildEntries() {
        allEntries.clear();
        // Without a quest file the list stays empty, and renderHeader shows "No quests data!" in
        // place of the "No results!" line.
        if (ClientQuestFile.exists()) {
            for (Chapter chapter : ClientQuestFile.INSTANCE.getAllChapters()) {
                String chapterTitle = chapter.getTitle().getString();
                for (Quest quest : chapter.getQuests()) {
                    String questTitle = quest.getTitle().getString();
                    String code = QuestObjectBase.getCodeString(quest);
                    allEntries.add(new QuestEntry(quest, chapterTitle, questTitle, code));
                }
            }
        }
        // Plain String order, so it is case-sensitive: "Zebra" sorts before "apple".
        allEntries.sort(Comparator
                .comparing(QuestEntry::chapterTitle)
                .thenComparing(QuestEntry::questTitle));
    }

    private void applyFilter(String query) {
        // Null is treated as empty; the lowercased, trimmed query matches a substring of the quest
        // or chapter title, so typing a chapter name lists all of its quests.
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        if (q.isEmpty()) {
            // A copy, so filteredEntries never aliases allEntries.
            filteredEntries = new ArrayList<>(allEntries);
        } else {
            filteredEntries = allEntries.stream()
                    .filter(e -> e.questTitle().toLowerCase(Locale.ROOT).contains(q) ||
                            e.chapterTitle().toLowerCase(Locale.ROOT).contains(q))
                    .toList();
        }
        // The new list may be shorter than the current scroll offset.
        clampScroll();
    }

    private int contentHeight() {
        return filteredEntries.size() * ROW_HEIGHT;
    }

    private void clampScroll() {
        // With 10 entries the content is 200 px; a 124 px panel gives maxScroll 76.
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (scrollAmount < 0) scrollAmount = 0;
        if (scrollAmount > maxScroll) scrollAmount = maxScroll;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // The panel is painted first, so the widgets that super.render draws land on top of it;
        // the header, outline and list follow.
        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeader(g);
        ScreenUtils.drawInputOutline(g, searchBox, ACCENT_COLOR);
        renderList(g, mouseX, mouseY);
    }

    /**
     * Left empty so no default backdrop is painted; renderPanel supplies the only background.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    private void renderPanel(GuiGraphics g) {
        int x = leftPos, y = topPos, w = imageWidth, h = imageHeight;
        // Layers: header fill, body gradient, accent lines above and below the search row with a
        // dark strip between them, a 1 px border, then accent corners.
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + h, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + HEADER_HEIGHT + 21, x + w - 4, y + HEADER_HEIGHT + 22, ACCENT_COLOR);
        g.fill(x + 4, y + HEADER_HEIGHT + 2, x + w - 4, y + HEADER_HEIGHT + 20, INPUT_BG);
        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);
        // Each corner gets two 8 px strips drawn after the border, so they overwrite it.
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
        if (!ClientQuestFile.exists()) {
            g.drawString(this.font, Component.literal("No quests data!"), leftPos + 8, topPos + HEADER_HEIGHT + 30, TEXT_MUTED, false);
        }
    }

    private void renderList(GuiGraphics g, int mouseX, int mouseY) {
        // Clips the rows to the panel so partly scrolled rows are cut at its edges.
        g.enableScissor(panelX, panelY, panelX + panelWidth, panelY + panelHeight);

        // Only rows that can be seen are drawn; at scroll 50 with a 124 px panel, rows 2 to 9 are
        // drawn, and the extra 2 covers partial rows at the top and bottom.
        int firstVisible = Math.max(0, (int)(scrollAmount / ROW_HEIGHT));
        int lastVisible = Math.min(filteredEntries.size(), firstVisible + panelHeight / ROW_HEIGHT + 2);

        Component hoverTooltip = null;

        for (int i = firstVisible; i < lastVisible; i++) {
            QuestEntry entry = filteredEntries.get(i);
            // At i = 2 and scroll 50, rowY is panelY - 10, so the top half is clipped.
            int rowY = panelY + i * ROW_HEIGHT - (int) scrollAmount;

            // The panel bounds are checked too, so a clipped row is not hovered while the cursor
            // is over the search box or buttons.
            boolean hovered = mouseX >= panelX && mouseX <= panelX + panelWidth
                    && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT
                    && mouseY >= panelY && mouseY <= panelY + panelHeight;

            boolean added = alreadyAdded.contains(entry.code());

            // The added tint replaces the alternating stripe, and the hover overlay stacks on
            // either.
            if (added) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_ADDED);
            } else if (i % 2 == 1) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_ALT);
            }
            if (hovered) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_HOVER);
            }

            // A 16 px icon inset by 2 px, so it sits centred in the 20 px row.
            entry.quest().getIcon().draw(g, panelX + 2, rowY + 2, ICON_SIZE, ICON_SIZE);

            // The text starts 24 px into the row and keeps 4 px at the right; a 212 px panel
            // leaves 184 px.
            int textX = panelX + 2 + ICON_SIZE + 6;
            int maxTextWidth = panelWidth - (textX - panelX) - 4;
            String display = ScreenUtils.truncateForWidth(entry.questTitle(), maxTextWidth, this.font);
            int color = added ? TEXT_MUTED : TEXT_TITLE;
            g.drawString(this.font, display, textX, rowY + 6, color, false);

            // The tooltip appears only for truncated titles or added quests; hover uses a
            // half-open row range, so at most one row sets it.
            if (hovered && (!display.equals(entry.questTitle()) || added)) {
                hoverTooltip = added
                        ? Component.literal(entry.questTitle() + " (Already added)")
                        : Component.literal(entry.questTitle());
            }
        }

        g.disableScissor();

        // Suppressed without a quest file, because renderHeader already shows its own message
        // there.
        if (filteredEntries.isEmpty() && ClientQuestFile.exists()) {
            g.drawString(this.font, Component.literal("No results!"), panelX + 4, panelY + 6, TEXT_MUTED, false);
        }

        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (maxScroll > 0) {
            int trackX = panelX + panelWidth - 3;
            g.fill(trackX, panelY, trackX + 3, panelY + panelHeight, 0x33FFFFFF);
            // The thumb scales with the visible share, at least 10 px: a 124 px panel over 200 px
            // of content gives 76, and at scroll 76 it sits 48 px down.
            int thumbH = Math.max(10, panelHeight * panelHeight / contentHeight());
            int thumbY = panelY + (int)((panelHeight - thumbH) * (scrollAmount / maxScroll));
            g.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, ACCENT_COLOR);
        }

        // Drawn last, once the scissor is off, so the tooltip is neither clipped to the panel nor
        // covered by the rows after it.
        if (hoverTooltip != null) g.renderTooltip(this.font, hoverTooltip, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so clicks on the search box or Cancel never select a row.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (button == 0 && mouseX >= panelX && mouseX <= panelX + panelWidth
                && mouseY >= panelY && mouseY <= panelY + panelHeight) {
            // The inverse of the rowY formula: at scroll 50, a click 15 px below panelY gives 65 /
            // 20 = index 3.
            int index = (int)((mouseY - panelY + scrollAmount) / ROW_HEIGHT);
            if (index >= 0 && index < filteredEntries.size()) {
                QuestEntry entry = filteredEntries.get(index);
                // onSelect runs before the parent is shown again, so anything it changes is in
                // place when the parent reinitialises.
                Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                onSelect.accept(entry.code());
                Minecraft.getInstance().setScreen(parentScreen);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // A positive scrollY (wheel up) reduces the offset; each notch moves 40 px, two rows, and
        // the event is always consumed.
        scrollAmount -= scrollY * ROW_HEIGHT * 2;
        clampScroll();
        return true;
    }

    @Override
    public void onClose() {
        // Returns to the parent without calling onSelect; used by Cancel and by the default Escape
        // handling.
        Minecraft.getInstance().setScreen(parentScreen);
    }

    /**
     * Keeps a single-player world running while the browser is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
