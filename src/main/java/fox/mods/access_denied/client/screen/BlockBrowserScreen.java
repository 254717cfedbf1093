/*
 * Lists every registered block that has an item form in a searchable, scrollable panel, and asks
 * for a count when a row is clicked. rebuildEntries builds the sorted list once per init,
 * applyFilter narrows it into filteredEntries, and renderList and mouseClicked both map rows to
 * pixels through scrollAmount and ROW_HEIGHT. A click opens a modal prompt tracked by
 * pendingEntry; while it is set, list hover, clicks and scrolling are ignored. A valid count is
 * passed with the block's registry id to the onSelect callback, then the parent screen is
 * restored.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

public final class BlockBrowserScreen extends Screen {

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
    private static final int ERROR_COLOR = 0xFFFF5555;

    private static final int CORNER_LENGTH = 8;
    private static final int HEADER_HEIGHT = 26;
    private static final int ROW_HEIGHT = 20;
    private static final int ICON_SIZE = 16;
    private static final int PROMPT_WIDTH = 140;
    private static final int PROMPT_HEIGHT = 70;
    private static final long INVALID_FLASH_MS = 1200L;

    private final Screen parentScreen;
    /**
     * Receives the chosen block's registry id string and a count of at least 1; it is called only
     * from confirmPending.
     */
    private final BiConsumer<String, Integer> onSelect;
    /**
     * Registry id strings compared against each entry's code; a match only tints the row, mutes
     * its text and adds a tooltip, and the row can still be picked.
     */
    private final Set<String> alreadyAdded;

    /**
     * code holds the registry key as "namespace:path" and is what the filter, alreadyAdded and
     * onSelect use; displayName may carry a disambiguating suffix.
     */
    private record BlockEntry(Block block, ItemStack icon, String displayName, String code) {}

    private final List<BlockEntry> allEntries = new ArrayList<>();
    /**
     * Replaced on every filter rather than edited; the stream branch yields an unmodifiable list.
     */
    private List<BlockEntry> filteredEntries = new ArrayList<>();

    private int leftPos;
    private int topPos;
    private int imageWidth;
    private int imageHeight;

    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Pixel offset into the list, kept within 0 to contentHeight() minus panelHeight by
     * clampScroll.
     */
    private double scrollAmount = 0.0;

    private EditBox searchBox;

    /**
     * Non-null exactly while the count prompt is open.
     */
    private BlockEntry pendingEntry;
    private EditBox countInput;
    private Button confirmButton;
    private Button cancelPromptButton;
    /**
     * Wall-clock time until which the prompt shows its error state; -1 is always in the past, so
     * no flash at start.
     */
    private long invalidFlashUntilMs = -1;

    public BlockBrowserScreen(Screen parentScreen, Set<String> alreadyAdded, BiConsumer<String, Integer> onSelect) {
        super(Component.literal("Browse Blocks"));
        this.parentScreen = parentScreen;
        this.alreadyAdded = alreadyAdded;
        this.onSelect = onSelect;
    }

    @Override
    protected void init() {
        // The frame is capped at 220 by 200 but shrinks to leave a 10 pixel margin; on a 300 by
        // 240 screen this gives 220 by 200 at (40, 20), so panelY is 70 and panelHeight is 200 -
        // 26 - 24 - 26 = 124.
        this.imageWidth = Math.min(220, this.width - 20);
        this.imageHeight = Math.min(200, this.height - 20);
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;

        this.panelX = this.leftPos + 4;
        this.panelY = this.topPos + HEADER_HEIGHT + 24;
        this.panelWidth = this.imageWidth - 8;
        this.panelHeight = this.imageHeight - HEADER_HEIGHT - 24 - 26;

        this.searchBox = new EditBox(this.font, this.leftPos + 4, this.topPos + HEADER_HEIGHT + 2,
                this.imageWidth - 8, 18, Component.literal("search"));
        this.searchBox.setHint(Component.literal("Search..."));
        // applyFilter clamps the old offset, but the responder then resets it to 0 so a new query
        // always starts at the top.
        this.searchBox.setResponder(query -> {
            applyFilter(query);
            this.scrollAmount = 0;
        });
        this.addRenderableWidget(this.searchBox);
        this.setInitialFocus(this.searchBox);

        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> this.onClose())
                .bounds(this.leftPos + (this.imageWidth - 60) / 2, this.topPos + this.imageHeight - 22, 60, 18).build());

        // The prompt placement must match the one in renderPrompt, or the widgets and the drawn
        // frame will not line up. renderPrompt draws these widgets over its frame.
        int px = this.leftPos + (this.imageWidth - PROMPT_WIDTH) / 2;
        int py = this.topPos + (this.imageHeight - PROMPT_HEIGHT) / 2;

        this.countInput = new EditBox(this.font, px + 8, py + 34, PROMPT_WIDTH - 16, 18, Component.literal("1"));
        this.countInput.setMaxLength(8);
        this.countInput.setHint(Component.literal("1"));
        this.countInput.visible = false;
        // Added with addWidget, not addRenderableWidget, so super.render never draws the prompt
        // widgets; renderPrompt draws them above its dark overlay instead, while they still
        // receive input when visible.
        this.addWidget(this.countInput);

        int halfBtn = 60;
        this.confirmButton = Button.builder(Component.literal("Confirm"), b -> confirmPending())
                .bounds(px + 8, py + PROMPT_HEIGHT - 18, halfBtn, 18).build();
        this.confirmButton.visible = false;
        this.addWidget(this.confirmButton);

        this.cancelPromptButton = Button.builder(Component.literal("Cancel"), b -> cancelPending())
                .bounds(px + 12 + halfBtn, py + PROMPT_HEIGHT - 18, halfBtn, 18).build();
        this.cancelPromptButton.visible = false;
        this.addWidget(this.cancelPromptButton);

        rebuildEntries();
        applyFilter(this.searchBox.getValue());
        // A resize rebuilds the prompt widgets hidden, so an open prompt is shown again.
        if (this.pendingEntry != null) openPrompt(this.pendingEntry);
    }

    private void rebuildEntries() {
        this.allEntries.clear();
        var raw = new ArrayList<BlockEntry>();
        for (Block block : BuiltInRegistries.BLOCK) {
            Item item = block.asItem();
            // Blocks with no item form report AIR and are left out, so every entry has an icon to
            // render.
            if (item == Items.AIR) continue;
            var stack = new ItemStack(item);
            String displayName = stack.getHoverName().getString();
            String code = BuiltInRegistries.BLOCK.getKey(block).toString();
            raw.add(new BlockEntry(block, stack, displayName, code));
        }

        Map<String, Long> nameCounts = raw.stream()
                .collect(Collectors.groupingBy(BlockEntry::displayName, Collectors.counting()));

        // Disambiguate duplicate display names by appending the registry path
        for (var e : raw) {
            if (nameCounts.get(e.displayName()) > 1) {
                // Keeps the text after the first colon, so a code of "ns:some_block" yields
                // "some_block" as the suffix.
                String path = e.code().substring(e.code().indexOf(':') + 1);
                this.allEntries.add(new BlockEntry(e.block(), e.icon(), e.displayName() + " (" + path + ")", e.code()));
            } else {
                this.allEntries.add(e);
            }
        }

        // Sorting uses String's natural order, which is case-sensitive, so capitalised names come
        // before lower-case ones.
        this.allEntries.sort(Comparator.comparing(BlockEntry::displayName));
    }

    private void applyFilter(String query) {
        // A query of "  Oak " becomes "oak" and matches either the display name or the registry
        // code, ignoring case.
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        if (q.isEmpty()) {
            this.filteredEntries = new ArrayList<>(this.allEntries);
        } else {
            this.filteredEntries = this.allEntries.stream()
                    .filter(e -> e.displayName().toLowerCase(Locale.ROOT).contains(q)
                            || e.code().toLowerCase(Locale.ROOT).contains(q))
                    .toList();
        }
        // Needed because a shorter result list can leave the old offset past the new end.
        clampScroll();
    }

    private int contentHeight() {
        return this.filteredEntries.size() * ROW_HEIGHT;
    }

    private void clampScroll() {
        // With 100 rows, 2000 pixels of content and a 124 pixel panel, maxScroll is 1876; when the
        // list fits, maxScroll is 0 and the offset is pinned to 0.
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (scrollAmount < 0) scrollAmount = 0;
        if (scrollAmount > maxScroll) scrollAmount = maxScroll;
    }

    private void openPrompt(BlockEntry entry) {
        this.pendingEntry = entry;
        // Each prompt starts at a count of 1, the smallest that confirmPending accepts.
        this.countInput.setValue("1");
        this.countInput.visible = true;
        this.confirmButton.visible = true;
        this.cancelPromptButton.visible = true;
        this.setFocused(this.countInput);
        this.countInput.setFocused(true);
    }

    /**
     * Hides the prompt widgets again and returns focus to the search box, leaving the list and
     * scroll position unchanged.
     */
    private void cancelPending() {
        this.pendingEntry = null;
        this.countInput.visible = false;
        this.confirmButton.visible = false;
        this.cancelPromptButton.visible = false;
        this.setFocused(this.searchBox);
    }

    private void confirmPending() {
        if (this.pendingEntry == null) return;
        Integer count = ScreenUtils.parseIntSafe(this.countInput.getValue());
        // Empty, non-numeric, zero or negative input keeps the prompt open and only starts the
        // timed error flash and plays a refusal sound.
        if (count == null || count <= 0) {
            this.invalidFlashUntilMs = System.currentTimeMillis() + INVALID_FLASH_MS;
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return;
        }
        Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
        onSelect.accept(this.pendingEntry.code(), count);
        // Leaving the screen also discards the prompt, so it is not hidden here.
        Minecraft.getInstance().setScreen(this.parentScreen);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Order sets the layering: frame first, then the search box and Cancel button from
        // super.render, then the title, outline and rows, and the prompt last so it covers
        // everything.
        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeader(g);
        ScreenUtils.drawInputOutline(g, this.searchBox, ACCENT_COLOR);
        renderList(g, mouseX, mouseY);
        renderPrompt(g, mouseX, mouseY, partialTicks);
    }
    /**
     * Left empty so the default screen background is not drawn behind the panel.
     */
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }
    private void renderPanel(GuiGraphics g) {
        int x = this.leftPos, y = this.topPos, w = this.imageWidth, h = this.imageHeight;
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + h, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        // The two accent lines and the dark strip between them frame the search box, which sits at
        // HEADER_HEIGHT + 2 with height 18.
        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + HEADER_HEIGHT + 21, x + w - 4, y + HEADER_HEIGHT + 22, ACCENT_COLOR);
        g.fill(x + 4, y + HEADER_HEIGHT + 2, x + w - 4, y + HEADER_HEIGHT + 20, INPUT_BG);
        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);
        // Each corner gets an accent stroke of CORNER_LENGTH pixels along both edges, drawn over
        // the grey border.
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
        g.drawString(this.font, this.title, this.leftPos + 8, this.topPos + 9, TEXT_TITLE, false);
    }

    private void renderList(GuiGraphics g, int mouseX, int mouseY) {
        g.enableScissor(panelX, panelY, panelX + panelWidth, panelY + panelHeight);
        // Only rows that can intersect the panel are drawn: with scrollAmount 50 and panelHeight
        // 124, rows 2 through 9 are drawn, the two extra rows covering partial rows at the top and
        // bottom edges.
        int firstVisible = Math.max(0, (int) (scrollAmount / ROW_HEIGHT));
        int lastVisible = Math.min(filteredEntries.size(), firstVisible + panelHeight / ROW_HEIGHT + 2);

        Component hoverTooltip = null;

        for (int i = firstVisible; i < lastVisible; i++) {
            BlockEntry entry = filteredEntries.get(i);
            // Row 2 at offset 50 lands at panelY - 10; the scissor clips its top half.
            int rowY = panelY + i * ROW_HEIGHT - (int) scrollAmount;
            // Besides the row bounds, the mouse must be inside the panel, so the clipped part of
            // an edge row cannot be hovered; no row hovers while the prompt is open.
            boolean hovered = pendingEntry == null && mouseX >= panelX && mouseX <= panelX + panelWidth
                    && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT && mouseY >= panelY && mouseY <= panelY + panelHeight;
            boolean added = alreadyAdded.contains(entry.code());

            // The added tint replaces the alternating stripe instead of stacking on it; hover is
            // blended over either.
            if (added) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_ADDED);
            } else if ((i % 2) == 1) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_ALT);
            }
            if (hovered) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_HOVER);
            }

            g.renderItem(entry.icon(), panelX + 2, rowY + 2);

            int textX = panelX + 2 + ICON_SIZE + 6;
            int maxTextWidth = panelWidth - (textX - panelX) - 4;
            String display = ScreenUtils.truncateForWidth(entry.displayName(), maxTextWidth, this.font);
            int color = added ? TEXT_MUTED : TEXT_TITLE;
            g.drawString(this.font, display, textX, rowY + 6, color, false);

            // A tooltip is only needed when truncation hid part of the name or the row is already
            // added.
            if (hovered && (!display.equals(entry.displayName()) || added)) {
                hoverTooltip = added
                        ? Component.literal(entry.displayName() + " (already added)")
                        : Component.literal(entry.displayName());
            }
        }
        g.disableScissor();

        if (filteredEntries.isEmpty()) {
            g.drawString(this.font, Component.literal("No results!"), panelX + 4, panelY + 6,
                    TEXT_MUTED, false);
        }

        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (maxScroll > 0) {
            int trackX = panelX + panelWidth - 3;
            g.fill(trackX, panelY, trackX + 3, panelY + panelHeight, 0x33FFFFFF);
            // The thumb is sized by the visible fraction with a 10 pixel floor: 124 * 124 / 2000
            // is 7, so it becomes 10; at maxScroll it sits at panelY + 114, flush with the bottom.
            int thumbH = Math.max(10, panelHeight * panelHeight / contentHeight());
            int thumbY = panelY + (int) ((panelHeight - thumbH) * (scrollAmount / maxScroll));
            g.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, ACCENT_COLOR);
        }

        // Drawn last, once the scissor is off, so the tooltip is neither clipped to the panel nor
        // covered by the rows after it.
        if (hoverTooltip != null) g.renderTooltip(this.font, hoverTooltip, mouseX, mouseY);
    }

    private void renderPrompt(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        if (pendingEntry == null) return;

        // Dims the whole frame to show the list is inactive while the prompt is open.
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xAA000000);
        int px = leftPos + (imageWidth - PROMPT_WIDTH) / 2;
        int py = topPos + (imageHeight - PROMPT_HEIGHT) / 2;

        g.fill(px, py, px + PROMPT_WIDTH, py + PROMPT_HEIGHT, CONTENT_BG_BOTTOM);
        g.fill(px, py, px + PROMPT_WIDTH, py + 1, ACCENT_COLOR);
        g.fill(px, py, px + 1, py + PROMPT_HEIGHT, ACCENT_COLOR);
        g.fill(px + PROMPT_WIDTH - 1, py, px + PROMPT_WIDTH, py + PROMPT_HEIGHT, ACCENT_COLOR);
        g.fill(px, py + PROMPT_HEIGHT - 1, px + PROMPT_WIDTH, py + PROMPT_HEIGHT, ACCENT_COLOR);

        g.renderItem(pendingEntry.icon(), px + 6, py + 6);
        String name = ScreenUtils.truncateForWidth(pendingEntry.displayName(), PROMPT_WIDTH - 30, this.font);
        g.drawString(this.font, name, px + 26, py + 10, TEXT_TITLE, false);

        // The flash lasts INVALID_FLASH_MS after a rejected confirm and turns both the label and
        // the input outline to the error colour.
        boolean flashError = invalidFlashUntilMs > System.currentTimeMillis();
        g.drawString(this.font, flashError ? "Enter a valid count!" : "Count:", px + 8, py + 24,
                flashError ? ERROR_COLOR : TEXT_MUTED, false);
        ScreenUtils.drawInputOutline(g, this.countInput, flashError ? ERROR_COLOR : ACCENT_COLOR);
        this.countInput.render(g, mouseX, mouseY, partialTicks);
        this.confirmButton.render(g, mouseX, mouseY, partialTicks);
        this.cancelPromptButton.render(g, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets go first so visible prompt buttons and the search box get their clicks; with the
        // prompt open, any other click is then swallowed.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (pendingEntry != null) return false;
        if (button == 0 && mouseX >= panelX && mouseX <= panelX + panelWidth
                && mouseY >= panelY && mouseY <= panelY + panelHeight) {
            // Converts the click back to a row index using the same offset as rendering: 30 pixels
            // below panelY at offset 50 gives (30 + 50) / 20 = 4.
            int index = (int) ((mouseY - panelY + scrollAmount) / ROW_HEIGHT);
            if (index >= 0 && index < filteredEntries.size()) {
                openPrompt(filteredEntries.get(index));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (pendingEntry != null) return false;
        // One scroll step moves two rows, 40 pixels; positive scrollY moves toward the top.
        scrollAmount -= scrollY * ROW_HEIGHT * 2;
        clampScroll();
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the prompt is open, the two confirm key codes and the cancel key code are handled
        // here so they act on the prompt; all other keys fall through to the focused widget.
        if (pendingEntry != null) {
            if (keyCode == 257 || keyCode == 335) {
                confirmPending();
                return true;
            }
            if (keyCode == 256) {
                cancelPending();
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // Returns to the parent without invoking onSelect, so closing or cancelling the browser
        // selects nothing.
        Minecraft.getInstance().setScreen(this.parentScreen);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the browser is open.
        return false;
    }
}
