/*
 * Shows a client screen that lists every registered item except air, sorted by display name, and
 * filters the list by name or registry id as the player types. Clicking a row opens a small prompt
 * for a count and a property; confirming builds an ItemsKeyRequirement.ItemKey, passes it to the
 * caller's consumer and returns to the parent screen. init computes the layout, creates the search
 * box and the hidden prompt widgets, and fills the entry lists; render then draws the panel,
 * widgets, list and prompt in that order. The pendingEntry field switches between the two modes:
 * while it is non-null the list ignores hover, clicks and scrolling, and the prompt widgets are
 * shown. Rows whose code is in the alreadyAdded set are shaded and dimmed but can still be chosen.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.requirement.ItemsKeyRequirement;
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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ItemBrowserScreen extends Screen {
    private static final int ACCENT_COLOR = 0xFF8F5A8F;
    private static final int HEADER_BG = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int INPUT_BG = 0xFF080808;
    private static final int BORDER_COLOR = 0xFF444444;
    private static final int TEXT_TITLE = 0xFFE0E0E0;
    private static final int TEXT_MUTED = 0xFF999999;
    /**
     * Low alpha bytes make these tint the row they are filled over rather than hide it, so
     * ROW_HOVER still shows on top of ROW_ADDED or ROW_ALT.
     */
    private static final int ROW_HOVER = 0x22FFFFFF;
    private static final int ROW_ALT = 0x11FFFFFF;
    private static final int ROW_ADDED = 0x1A55FF55;
    private static final int ERROR_COLOR = 0xFFFF5555;

    /**
     * Length in pixels of the accent strokes that renderPanel draws over the grey border at each
     * corner.
     */
    private static final int CORNER_LENGTH = 8;
    private static final int HEADER_HEIGHT = 26;
    private static final int ROW_HEIGHT = 20;
    private static final int ICON_SIZE = 16;

    private static final int PROMPT_WIDTH = 150;
    private static final int PROMPT_HEIGHT = 100;

    /**
     * How long the count label and outline stay red after a rejected confirm, measured from the
     * click.
     */
    private static final long INVALID_FLASH_MS = 1200L;

    private final Screen parentScreen;
    private final Consumer<ItemsKeyRequirement.ItemKey> onSelect;
    /**
     * Compared against each entry's registry id string and only read through contains, so this
     * screen never changes it.
     */
    private final Set<String> alreadyAdded;

    /**
     * Holds the full sorted list and is rebuilt on every init; filteredEntries is the list that
     * rows are drawn from and that click indexes point into.
     */
    private final List<ItemEntry> allEntries = new ArrayList<>();
    private List<ItemEntry> filteredEntries = new ArrayList<>();

    /**
     * The window rectangle in screen pixels; the panel fields are the clip rectangle of the
     * scrolling list inside it.
     */
    private int leftPos, topPos, imageWidth, imageHeight;
    private int panelX, panelY, panelWidth, panelHeight;
    /**
     * Pixel offset of the list from its top, kept between 0 and contentHeight minus panelHeight by
     * clampScroll.
     */
    private double scrollAmount = 0;

    private EditBox searchBox;

    /**
     * Non-null exactly while the prompt is open; the list code checks it to stop reacting to
     * input.
     */
    private ItemEntry pendingEntry;
    private EditBox countInput;
    private Button propertyButton, confirmButton, cancelPromptButton;
    private ItemsKeyRequirement.ItemKeyProperty selectedProperty = ItemsKeyRequirement.ItemKeyProperty.PASS;
    /**
     * Wall-clock deadline for the red error state; -1 is always in the past, so no flash is shown
     * until a confirm fails.
     */
    private long invalidFlashUntilMs = -1L;

    public ItemBrowserScreen(Screen parentScreen, Set<String> alreadyAdded, Consumer<ItemsKeyRequirement.ItemKey> onSelect) {
        super(Component.literal("Browse Items"));
        this.parentScreen = parentScreen;
        this.alreadyAdded = alreadyAdded;
        this.onSelect = onSelect;
    }

    @Override
    protected void init() {
        // The window is capped at 220 by 200 and keeps a 10-pixel margin on small screens; a
        // 200-wide screen gives imageWidth 180 and leftPos 10.
        imageWidth = Math.min(220, this.width - 20);
        imageHeight = Math.min(200, this.height - 20);

        leftPos = (this.width - imageWidth) / 2;
        topPos = (this.height - imageHeight) / 2;

        // List panel sits below the header and the search box
        panelX = leftPos + 4;
        // The list starts below the 26-pixel header, the 18-pixel search box and a 6-pixel gap.
        panelY = topPos + HEADER_HEIGHT + 18 + 6;
        panelWidth = imageWidth - 8;
        // The extra 26 pixels leave room for the Cancel button at the bottom; with imageHeight 200
        // this gives 124, so six full rows of 20 fit.
        panelHeight = imageHeight - HEADER_HEIGHT - 18 - 6 - 26;

        searchBox = new EditBox(font, leftPos + 4, topPos + HEADER_HEIGHT + 2, imageWidth - 8, 18, Component.literal("search"));
        searchBox.setHint(Component.literal("Search..."));
        // The responder runs on every edit; the scroll goes back to the top because the old offset
        // would point at unrelated rows of the new list.
        searchBox.setResponder(q -> {
            applyFilter(q);
            scrollAmount = 0;
        });
        addRenderableWidget(searchBox);
        setInitialFocus(searchBox);

        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"),
                        b -> onClose())
                .bounds(leftPos + (imageWidth - 60) / 2, topPos + imageHeight - 22, 60, 18)
                .build());

        // These must match px and py in renderPrompt, which draws the frame and then these widgets
        // over it.
        int px = leftPos + (imageWidth - PROMPT_WIDTH) / 2;
        int py = topPos + (imageHeight - PROMPT_HEIGHT) / 2;

        // The prompt widgets are registered with addWidget only, so they get input but
        // super.render does not draw them; renderPrompt draws them itself after the dim overlay so
        // they sit on top of it.
        countInput = new EditBox(font, px + 8, py + 34, PROMPT_WIDTH - 16, 18, Component.literal("1"));
        // With at most eight characters, any all-digit entry stays below 100,000,000 and fits in
        // an int.
        countInput.setMaxLength(8);
        countInput.setHint(Component.literal("1"));
        countInput.visible = false;
        addWidget(countInput);

        propertyButton = Button.builder(propertyLabel(), b -> cycleProperty())
                .bounds(px + 8, py + 56, PROMPT_WIDTH - 16, 16).build();
        propertyButton.visible = false;
        addWidget(propertyButton);

        // (150 - 16 - 4) / 2 = 65, so two 65-pixel buttons with a 4-pixel gap fill the 134-pixel
        // inner width of the prompt.
        int halfBtn = (PROMPT_WIDTH - 16 - 4) / 2;
        confirmButton = Button.builder(Component.literal("Confirm"), b -> confirmPending())
                .bounds(px + 8, py + PROMPT_HEIGHT - 24, halfBtn, 18).build();
        confirmButton.visible = false;
        addWidget(confirmButton);
        cancelPromptButton = Button.builder(Component.translatable("gui.cancel"), b -> cancelPending())
                .bounds(px + 8 + halfBtn + 4, py + PROMPT_HEIGHT - 24, halfBtn, 18).build();
        cancelPromptButton.visible = false;
        addWidget(cancelPromptButton);

        rebuildEntries();
        // Filters with whatever text the search box holds at this point, which also clamps the
        // scroll for the new panel size.
        applyFilter(searchBox.getValue());
        // A resize rebuilds the prompt widgets hidden, so an open prompt is shown again.
        if (pendingEntry != null) openPrompt(pendingEntry);
    }

    private void rebuildEntries() {
        allEntries.clear();
        // Each item becomes a row with a one-item stack that supplies both the icon and the hover
        // name, and its registry id as the code.
        for (Item item : BuiltInRegistries.ITEM) {
            if (item == Items.AIR) continue;
            ItemStack stack = new ItemStack(item);
            String displayName = stack.getHoverName().getString();
            String code = BuiltInRegistries.ITEM.getKey(item).toString();
            allEntries.add(new ItemEntry(item, stack, displayName, code));
        }
        // String ordering is case-sensitive, so names starting with a capital sort before names
        // starting with a lowercase letter.
        allEntries.sort(Comparator.comparing(ItemEntry::displayName));
    }

    private void applyFilter(String query) {
        // Lowercasing with Locale.ROOT and trimming means a null or blank query shows every entry,
        // as a copy of allEntries.
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        if (q.isEmpty()) {
            filteredEntries = new ArrayList<>(allEntries);
        } else {
            // A case-insensitive substring match on either the name or the id; for example
            // "minecraft:" keeps every entry whose id starts with that namespace.
            filteredEntries = allEntries.stream()
                    .filter(e -> e.displayName().toLowerCase(Locale.ROOT).contains(q)
                            || e.code().toLowerCase(Locale.ROOT).contains(q))
                    .toList();
        }
        // A shorter list can lower the largest allowed scroll, so the offset is pulled back into
        // range here.
        clampScroll();
    }

    private int contentHeight() {
        return filteredEntries.size() * ROW_HEIGHT;
    }

    private void clampScroll() {
        // For example, 30 entries are 600 pixels tall; with a 124-pixel panel the offset can reach
        // 476, and a list shorter than the panel cannot scroll at all.
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (scrollAmount < 0) scrollAmount = 0;
        if (scrollAmount > maxScroll) scrollAmount = maxScroll;
    }

    /**
     * Resets the count to 1 and the property to PASS on every call, including the reopen after a
     * resize, so unconfirmed edits in the prompt are lost then.
     */
    private void openPrompt(ItemEntry entry) {
        pendingEntry = entry;
        countInput.setValue("1");
        countInput.visible = true;
        selectedProperty = ItemsKeyRequirement.ItemKeyProperty.PASS;
        propertyButton.setMessage(propertyLabel());
        propertyButton.visible = true;
        confirmButton.visible = true;
        cancelPromptButton.visible = true;
        // Moving focus to the count box sends typed keys there instead of to the search box.
        setFocused(countInput);
        countInput.setFocused(true);
    }

    private void cancelPending() {
        pendingEntry = null;
        countInput.visible = false;
        propertyButton.visible = false;
        confirmButton.visible = false;
        cancelPromptButton.visible = false;
        setFocused(searchBox);
    }

    private void cycleProperty() {
        ItemsKeyRequirement.ItemKeyProperty[] values = ItemsKeyRequirement.ItemKeyProperty.values();
        // Steps to the next enum constant and wraps from the last one back to the first.
        selectedProperty = values[(selectedProperty.ordinal() + 1) % values.length];
        propertyButton.setMessage(propertyLabel());
    }

    private Component propertyLabel() {
        return Component.literal("Property: " + selectedProperty.getDisplayName());
    }

    /**
     * Only a count that parses and is above zero is accepted; otherwise the prompt stays open, the
     * error deadline is set and a refusal sound plays. On success the key carries the registry id,
     * the count and the property id, and the screen switches straight to the parent without going
     * through onClose.
     */
    private void confirmPending() {
        if (pendingEntry == null) return;
        Integer count = ScreenUtils.parseIntSafe(countInput.getValue());
        if (count != null && count > 0) {
            Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
            ItemsKeyRequirement.ItemKey key = new ItemsKeyRequirement.ItemKey(
                    pendingEntry.code(), count, selectedProperty.getId());
            onSelect.accept(key);
            Minecraft.getInstance().setScreen(parentScreen);
        } else {
            invalidFlashUntilMs = System.currentTimeMillis() + INVALID_FLASH_MS;
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // The panel goes under the widgets, the list over them, and the prompt last so it covers
        // the list rows; the prompt draws its own widgets over its frame.
        renderPanel(g);
        // Draws the registered widgets, which here are the search box and the Cancel button.
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeader(g);
        ScreenUtils.drawInputOutline(g, searchBox, ACCENT_COLOR);
        renderList(g, mouseX, mouseY);
        renderPrompt(g, mouseX, mouseY, partialTicks);
    }

    /**
     * Draws nothing, so no default background is painted under the window; renderPanel paints the
     * window itself.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }

    private void renderPanel(GuiGraphics g) {
        int x = leftPos;
        int y = topPos;
        int w = imageWidth;
        int h = imageHeight;
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        // The gradient starts one pixel below the header, leaving that row for the accent line
        // drawn next.
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + h, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);

        // Matches the search box's y; the dark fill sits behind its 18-pixel height and the accent
        // underline one pixel below it.
        int searchBoxY = y + HEADER_HEIGHT + 2;
        g.fill(x + 4, searchBoxY + 19, x + w - 4, searchBoxY + 20, ACCENT_COLOR);
        g.fill(x + 4, searchBoxY, x + w - 4, searchBoxY + 18, INPUT_BG);

        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);

        // The corner strokes are drawn after the border so they replace it along CORNER_LENGTH
        // pixels at each corner.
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
        g.drawString(font, this.title, leftPos + 8, topPos + (HEADER_HEIGHT - 8) / 2, TEXT_TITLE, false);
    }

    private void renderList(GuiGraphics g, int mouseX, int mouseY) {
        // Clips rows that are only partly scrolled into view to the panel rectangle.
        g.enableScissor(panelX, panelY, panelX + panelWidth, panelY + panelHeight);

        // Only rows that can touch the panel are drawn; with scrollAmount 45 and a 124-pixel panel
        // this is rows 2 up to 10, capped at the list size, and the extra 2 covers partial rows at
        // both edges.
        int firstVisible = Math.max(0, (int) (scrollAmount / ROW_HEIGHT));
        int lastVisible = Math.min(filteredEntries.size(), firstVisible + panelHeight / ROW_HEIGHT + 2);

        Component hoverTooltip = null;

        for (int i = firstVisible; i < lastVisible; i++) {
            ItemEntry entry = filteredEntries.get(i);
            int rowY = panelY + i * ROW_HEIGHT - (int) scrollAmount;

            // No row highlights while the prompt is open, and the panel bounds check stops rows
            // that are clipped out of view from highlighting.
            boolean hovered = pendingEntry == null && mouseX >= panelX && mouseX <= panelX + panelWidth
                    && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT
                    && mouseY >= panelY && mouseY <= panelY + panelHeight;

            boolean added = alreadyAdded.contains(entry.code());
            // The added shade takes the place of the alternate stripe, so added rows stay the same
            // colour on even and odd rows.
            if (added) g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_ADDED);
            else if (i % 2 == 1) g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_ALT);
            if (hovered) g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_HOVER);

            g.renderItem(entry.icon(), panelX + 2, rowY + (ROW_HEIGHT - ICON_SIZE) / 2);

            int textX = panelX + 2 + ICON_SIZE + 6;
            int maxTextWidth = panelWidth - (textX - panelX) - 4;
            String display = ScreenUtils.truncateForWidth(entry.displayName(), maxTextWidth, font);
            int color = added ? TEXT_MUTED : TEXT_TITLE;
            g.drawString(font, display, textX, rowY + (ROW_HEIGHT - 8) / 2, color, false);

            // A tooltip is shown only when the name was cut short or the item is already added; if
            // several rows match, the last one drawn wins.
            if (hovered && (!display.equals(entry.displayName()) || added)) {
                hoverTooltip = added
                        ? Component.literal(entry.displayName() + " (already added)")
                        : Component.literal(entry.displayName());
            }
        }

        g.disableScissor();

        if (filteredEntries.isEmpty()) {
            g.drawString(font, Component.literal("No results!"), panelX + 4, panelY + 6, TEXT_MUTED, false);
        }

        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (maxScroll > 0) {
            int trackX = panelX + panelWidth - 3;
            g.fill(trackX, panelY, trackX + 3, panelY + panelHeight, 0x33FFFFFF);
            // The thumb is as tall as the visible share of the list, at least 10 pixels; with a
            // 124-pixel panel and 600 pixels of content it is 124 * 124 / 600 = 25.
            int thumbH = Math.max(10, panelHeight * panelHeight / contentHeight());
            // The thumb moves by the fraction of the maximum scroll used, so at the largest offset
            // its bottom meets the panel bottom.
            int thumbY = panelY + (int) ((panelHeight - thumbH) * (scrollAmount / maxScroll));
            g.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, ACCENT_COLOR);
        }

        // Drawn last, once the scissor is off, so the tooltip is neither clipped to the panel nor
        // covered by the rows after it.
        if (hoverTooltip != null) g.renderTooltip(font, hoverTooltip, mouseX, mouseY);
    }

    private void renderPrompt(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        if (pendingEntry == null) return;
        // A translucent black fill over the whole window makes the list behind the prompt look
        // inactive.
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xAA000000);

        int px = leftPos + (imageWidth - PROMPT_WIDTH) / 2;
        int py = topPos + (imageHeight - PROMPT_HEIGHT) / 2;

        g.fill(px, py, px + PROMPT_WIDTH, py + PROMPT_HEIGHT, CONTENT_BG_BOTTOM);
        g.fill(px, py, px + PROMPT_WIDTH, py + 1, ACCENT_COLOR);
        g.fill(px, py, px + 1, py + PROMPT_HEIGHT, ACCENT_COLOR);
        g.fill(px + PROMPT_WIDTH - 1, py, px + PROMPT_WIDTH, py + PROMPT_HEIGHT, ACCENT_COLOR);
        g.fill(px, py + PROMPT_HEIGHT - 1, px + PROMPT_WIDTH, py + PROMPT_HEIGHT, ACCENT_COLOR);

        g.renderItem(pendingEntry.icon(), px + 6, py + 6);
        String name = ScreenUtils.truncateForWidth(pendingEntry.displayName(), PROMPT_WIDTH - 30, font);
        g.drawString(font, name, px + 26, py + 10, TEXT_TITLE, false);

        // The error text and red outline show until the deadline set in confirmPending has passed.
        boolean flashError = invalidFlashUntilMs > System.currentTimeMillis();
        g.drawString(font, flashError ? "Enter a valid count!" : "Count:", px + 8, py + 24,
                flashError ? ERROR_COLOR : TEXT_MUTED, false);
        ScreenUtils.drawInputOutline(g, countInput, flashError ? ERROR_COLOR : ACCENT_COLOR);
        countInput.render(g, mouseX, mouseY, partialTicks);
        propertyButton.render(g, mouseX, mouseY, partialTicks);
        confirmButton.render(g, mouseX, mouseY, partialTicks);
        cancelPromptButton.render(g, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so the prompt's buttons and count box still work while list
        // clicks are blocked below.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (pendingEntry != null) return false;
        if (button == 0 && mouseX >= panelX && mouseX <= panelX + panelWidth
                && mouseY >= panelY && mouseY <= panelY + panelHeight) {
            // The row under the cursor is found from its offset into the scrolled content; a click
            // 30 pixels into the panel with scrollAmount 45 gives (30 + 45) / 20 = 3.
            int index = (int) ((mouseY - panelY + scrollAmount) / ROW_HEIGHT);
            // Clicks below the last row give an index past the end and are ignored.
            if (index >= 0 && index < filteredEntries.size()) {
                openPrompt(filteredEntries.get(index));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling is blocked while the prompt is open, and the event is reported as not handled.
        if (pendingEntry != null) return false;
        // Each wheel step moves two rows (40 pixels); a positive scrollY lowers the offset, moving
        // the list toward its top.
        scrollAmount -= scrollY * ROW_HEIGHT * 2;
        clampScroll();
        return true;
    }

    @Override
    public void onClose() {
        // Returns to the parent without calling onSelect, so closing the screen adds nothing.
        Minecraft.getInstance().setScreen(parentScreen);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * One row of the browser: the item, a stack kept for drawing its icon, its hover name, and its
     * registry id, which is the value matched against alreadyAdded and stored in the key.
     */
    private record ItemEntry(Item item, ItemStack icon, String displayName, String code) {
    }
}
