/*
 * Shows a picker for one advancement. Its rows come from ClientAdvancementListCache, sorted by
 * title with an item icon, and are narrowed by a case-insensitive search on title or id. The rows
 * are built in init if the cache is already filled, or on the first render after it fills.
 * Clicking a row plays a sound, passes the id to onSelect and returns to the parent screen. Cancel
 * and closing return without calling it. Ids in alreadyAdded can still be picked but are drawn
 * tinted and muted.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.client.cache.ClientAdvancementListCache;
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
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class AdvancementBrowserScreen extends Screen {

    private static final int ACCENT_COLOR  = 0xFF8F5A8F;
    private static final int HEADER_BG     = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP    = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int INPUT_BG      = 0xFF080808;
    private static final int BORDER_COLOR  = 0xFF444444;
    private static final int TEXT_TITLE    = 0xFFE0E0E0;
    private static final int TEXT_MUTED    = 0xFF999999;
    private static final int ROW_HOVER     = 0x22FFFFFF;
    private static final int ROW_ALT       = 0x11FFFFFF;
    private static final int ROW_ADDED     = 0x1A55FF55;  // subtle green tint for already-selected rows

    private static final int CORNER_LENGTH = 8;
    private static final int HEADER_HEIGHT = 26;
    private static final int ROW_HEIGHT    = 20;
    private static final int ICON_SIZE     = 16;

    private final Screen parentScreen;
    private final Consumer<String> onSelect;
    /**
     * Read only through contains, to style rows. It does not block selection.
     */
    private final Set<String> alreadyAdded;

    private record AdvancementEntry(String id, String title, ItemStack icon) {}

    private final List<AdvancementEntry> allEntries      = new ArrayList<>();
    private       List<AdvancementEntry> filteredEntries = new ArrayList<>();
    /**
     * Stays false until rebuildEntries runs. This stops render from rebuilding on every frame and
     * hides "No results!" while loading.
     */
    private       boolean               entriesBuilt    = false;

    private int leftPos, topPos, imageWidth, imageHeight;
    private int panelX, panelY, panelWidth, panelHeight;
    /**
     * Pixel offset of the list, kept by clampScroll between 0 and contentHeight minus panelHeight.
     */
    private double scrollAmount = 0;

    private EditBox searchBox;

    public AdvancementBrowserScreen(Screen parentScreen, Set<String> alreadyAdded, Consumer<String> onSelect) {
        super(Component.literal("Browse Advancements"));
        this.parentScreen = parentScreen;
        this.alreadyAdded = alreadyAdded;
        this.onSelect     = onSelect;
    }

    @Override
    protected void init() {
        // The panel is at most 220 by 200 and shrinks to leave a 10-pixel margin. For example, a
        // width of 200 gives imageWidth 180 and leftPos 10.
        imageWidth  = Math.min(220, this.width  - 20);
        imageHeight = Math.min(200, this.height - 20);
        leftPos = (this.width  - imageWidth)  / 2;
        topPos  = (this.height - imageHeight) / 2;

        int searchBoxY = topPos + HEADER_HEIGHT + 2;
        panelX      = leftPos + 4;
        panelY      = topPos + HEADER_HEIGHT + 24;
        panelWidth  = imageWidth  - 8;
        // The list sits below the header and the search field and leaves 26 pixels for Cancel.
        // With imageHeight 200 this gives 200 - 26 - 24 - 26 = 124, which fits six full rows.
        panelHeight = imageHeight - HEADER_HEIGHT - 24 - 26;

        searchBox = new EditBox(this.font, leftPos + 4, searchBoxY, imageWidth - 8, 18, Component.literal("search"));
        searchBox.setHint(Component.literal("Search..."));
        // Each edit refilters the list and jumps back to the top.
        searchBox.setResponder(query -> {
            applyFilter(query);
            scrollAmount = 0;
        });
        addRenderableWidget(searchBox);
        setInitialFocus(searchBox);

        Button cancelButton = Button.builder(Component.translatable("gui.cancel"), b -> onClose())
                .bounds(leftPos + (imageWidth - 60) / 2, topPos + imageHeight - 22, 60, 18)
                .build();
        addRenderableWidget(cancelButton);

        // Requests the list at most once. If the list is already cached the rows are built now;
        // otherwise render builds them once the list arrives.
        ClientAdvancementListCache.requestIfNeeded();
        if (ClientAdvancementListCache.isLoaded()) {
            rebuildEntries();
        }
    }

    private void rebuildEntries() {
        allEntries.clear();
        for (ClientAdvancementListCache.Entry e : ClientAdvancementListCache.get()) {
            // Icon ids missing from the item registry show as a barrier item.
            Item item = BuiltInRegistries.ITEM
                    .getOptional(ResourceLocation.parse(e.iconItemId()))
                    .orElse(Items.BARRIER);
            allEntries.add(new AdvancementEntry(e.id(), e.title(), new ItemStack(item)));
        }
        // Uses the default String order, which is case-sensitive, so uppercase titles sort before
        // lowercase ones.
        allEntries.sort(Comparator.comparing(AdvancementEntry::title));
        entriesBuilt = true;
        // Reapplies any query typed while the list was loading.
        applyFilter(searchBox.getValue());
    }

    private void applyFilter(String query) {
        // Locale.ROOT keeps matching the same on every system locale. An empty or whitespace-only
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
        // A shorter result list can leave scrollAmount past the new maximum.
        clampScroll();
    }

    private int contentHeight() { return filteredEntries.size() * ROW_HEIGHT; }

    private void clampScroll() {
        // Content shorter than the panel gives maxScroll 0, which pins the list at the top.
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (scrollAmount < 0)         scrollAmount = 0;
        if (scrollAmount > maxScroll) scrollAmount = maxScroll;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Builds the rows on the first frame after the server's reply fills the cache.
        if (!entriesBuilt && ClientAdvancementListCache.isLoaded()) {
            rebuildEntries();
        }

        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks); // search box + cancel button
        renderHeader(g);
        // Drawn after the widgets, so the outline sits over the search box.
        ScreenUtils.drawInputOutline(g, searchBox, ACCENT_COLOR);
        renderList(g, mouseX, mouseY);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    private void renderPanel(GuiGraphics g) {
        int x = leftPos, y = topPos, w = imageWidth, h = imageHeight;

        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + h, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);

        // Two accent lines, at the header's lower edge and 20 pixels below it, frame the search
        // field, with a dark fill between them.
        g.fill(x + 4, y + HEADER_HEIGHT,              x + w - 4, y + HEADER_HEIGHT + 1,  ACCENT_COLOR);
        g.fill(x + 4, y + HEADER_HEIGHT + 1 + 20,    x + w - 4, y + HEADER_HEIGHT + 1 + 21, ACCENT_COLOR);
        g.fill(x + 4, y + HEADER_HEIGHT + 2,          x + w - 4, y + HEADER_HEIGHT + 1 + 19, INPUT_BG);

        g.fill(x,     y,     x + w, y + 1,     BORDER_COLOR);
        g.fill(x,     y+h-1, x + w, y + h,     BORDER_COLOR);
        g.fill(x,     y,     x + 1, y + h,     BORDER_COLOR);
        g.fill(x+w-1, y,     x + w, y + h,     BORDER_COLOR);

        // Accent L-shapes, each CORNER_LENGTH pixels long, are drawn over the grey border at every
        // corner.
        g.fill(x,           y,           x + CORNER_LENGTH,  y + 1,              ACCENT_COLOR);
        g.fill(x,           y,           x + 1,              y + CORNER_LENGTH,  ACCENT_COLOR);
        g.fill(x+w-CORNER_LENGTH, y,     x + w,              y + 1,              ACCENT_COLOR);
        g.fill(x+w-1,       y,           x + w,              y + CORNER_LENGTH,  ACCENT_COLOR);
        g.fill(x,           y+h-1,       x + CORNER_LENGTH,  y + h,              ACCENT_COLOR);
        g.fill(x,           y+h-CORNER_LENGTH, x + 1,        y + h,              ACCENT_COLOR);
        g.fill(x+w-CORNER_LENGTH, y+h-1, x + w,              y + h,              ACCENT_COLOR);
        g.fill(x+w-1,       y+h-CORNER_LENGTH, x + w,       y + h,              ACCENT_COLOR);
    }

    private void renderHeader(GuiGraphics g) {
        g.drawString(this.font, this.title, leftPos + 8, topPos + 9, TEXT_TITLE, false);
        if (!ClientAdvancementListCache.isLoaded()) {
            g.drawString(this.font, Component.literal("Loading advancements..."), leftPos + 8, topPos + HEADER_HEIGHT + 30, TEXT_MUTED, false);
        }
    }

    private void renderList(GuiGraphics g, int mouseX, int mouseY) {
        // Clips rows that are partly scrolled out of the panel.
        g.enableScissor(panelX, panelY, panelX + panelWidth, panelY + panelHeight);

        // Only rows that can overlap the panel are visited. With scrollAmount 50 and panelHeight
        // 124, i runs from 2 up to 2 + 6 + 2 = 10, and the two extra rows cover partial rows at
        // the edges.
        int firstVisible = Math.max(0, (int)(scrollAmount / ROW_HEIGHT));
        int lastVisible  = Math.min(filteredEntries.size(), firstVisible + panelHeight / ROW_HEIGHT + 2);

        Component hoverTooltip = null;

        for (int i = firstVisible; i < lastVisible; i++) {
            AdvancementEntry entry = filteredEntries.get(i);
            int rowY   = panelY + i * ROW_HEIGHT - (int) scrollAmount;
            // The panel bounds check stops rows clipped by the scissor from reacting when the
            // mouse is outside the panel.
            boolean hovered = mouseX >= panelX && mouseX <= panelX + panelWidth
                    && mouseY >= rowY   && mouseY < rowY + ROW_HEIGHT
                    && (mouseY >= panelY && mouseY <= panelY + panelHeight);
            boolean added = alreadyAdded.contains(entry.id());

            // Row background
            if (added) {
                // Already-added rows get the green tint instead of the odd-row stripe. The hover
                // fill is layered over either.
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_ADDED);
            } else if (i % 2 == 1) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_ALT);
            }
            if (hovered) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_HOVER);
            }

            // Item icon
            g.renderItem(entry.icon(), panelX + 2, rowY + 2);

            // Row title
            int textX        = panelX + 2 + ICON_SIZE + 6;
            // The text starts 24 pixels in, after the icon and its gaps, and keeps 4 pixels clear
            // on the right, so panelWidth 212 gives 184 pixels.
            int maxTextWidth = panelWidth - (textX - panelX) - 4;
            String displayTitle = ScreenUtils.truncateForWidth(entry.title(), maxTextWidth, this.font);
            int titleColor = added ? TEXT_MUTED : TEXT_TITLE;
            g.drawString(this.font, displayTitle, textX, rowY + 6, titleColor, false);

            // A tooltip appears only if the title was cut short or the entry is already added.
            if (hovered && (!displayTitle.equals(entry.title()) || added)) {
                hoverTooltip = added
                        ? Component.literal(entry.title() + " (already added)")
                        : Component.literal(entry.title());
            }
        }

        g.disableScissor();

        // entriesBuilt keeps this message hidden while the list is still loading.
        if (entriesBuilt && filteredEntries.isEmpty()) {
            g.drawString(this.font, Component.literal("No results!"), panelX + 4, panelY + 6, TEXT_MUTED, false);
        }

        // Scrollbar track and thumb
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (maxScroll > 0) {
            int trackX = panelX + panelWidth - 3;
            g.fill(trackX, panelY, trackX + 3, panelY + panelHeight, 0x33FFFFFF);
            // Thumb height scales with the visible share, with a 10-pixel minimum. For example,
            // 124 visible pixels of 400 gives 124 * 124 / 400 = 38. The thumb's top travels
            // panelHeight - thumbH as scrollAmount goes from 0 to maxScroll.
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
        // The search box and Cancel button get the click first.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (button == 0
                && mouseX >= panelX && mouseX <= panelX + panelWidth
                && mouseY >= panelY && mouseY <= panelY + panelHeight) {

            // Adds the scroll offset to find the row index. With scrollAmount 50, a click 15
            // pixels below panelY gives (15 + 50) / 20 = 3.
            int index = (int)((mouseY - panelY + scrollAmount) / ROW_HEIGHT);
            if (index >= 0 && index < filteredEntries.size()) {
                AdvancementEntry entry = filteredEntries.get(index);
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
        // Each wheel notch moves two rows, which is 40 pixels. A positive scrollY moves toward the
        // top.
        scrollAmount -= scrollY * ROW_HEIGHT * 2;
        clampScroll();
        return true;
    }

    @Override
    public void onClose() { Minecraft.getInstance().setScreen(parentScreen); }

    @Override
    public boolean isPauseScreen() { return false; }
}
