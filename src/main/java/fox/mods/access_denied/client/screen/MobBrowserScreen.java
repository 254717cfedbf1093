/*
 * Lists every registered entity type that has a spawn egg or an entry in NO_SPAWN_EGG_FALLBACKS,
 * narrows the list by a search box, and passes the chosen registry id and a positive count to a
 * callback. init lays out the geometry and widgets, rebuilds allEntries and filters it into
 * filteredEntries, and render then draws the panel, widgets, list and prompt from those shared
 * fields in that order. pendingEntry switches between browsing and the count prompt: while it is
 * non-null, list hover, clicks and scrolling are ignored, and Enter or Escape act on the prompt. A
 * valid confirm calls onSelect and then returns to parentScreen.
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.ItemLike;

/**
 * Mob picker screen with a dark gradient background, a themed search box via
 * {@link ScreenUtils#drawInputOutline}, accent-color dividers and corner accents.
 *
 * Two states:
 *   - Browse state: a scrollable, filterable list of mobs; clicking a row moves to
 *     the prompt state.
 *   - Prompt state: a small popup with a count input field and Confirm/Cancel
 *     buttons; confirm invokes the onSelect callback and restores the parent
 *     screen.
 *
 * Entries are rendered manually inside a scissored panel rectangle with a scroll
 * offset owned by this screen.
 */
public final class MobBrowserScreen extends Screen {

    /**
     * Shown again both by onClose and after a successful confirm.
     */
    private final Screen parentScreen;
    /**
     * Receives the entry's registry id string (namespace:path) and a count that confirmPending has
     * checked to be above zero.
     */
    private final BiConsumer<String, Integer> onSelect;
    /**
     * Kept by reference and only read; a code found here tints its row and mutes its text, but the
     * row can still be clicked and confirmed.
     */
    private final Set<String> alreadyAdded;

    /**
     * Cleared and refilled on every init, so a resize rebuilds it from the registry.
     */
    private final List<MobEntry> allEntries = new ArrayList<>();
    /**
     * Always replaced, never mutated; the filtered branch holds a Stream.toList() result, which
     * cannot be added to.
     */
    private List<MobEntry> filteredEntries = new ArrayList<>();

    /**
     * Dialog rectangle, set in init and centered in the window.
     */
    private int leftPos, topPos, imageWidth, imageHeight;
    // Scrollable list panel (below header)
    private int panelX, panelY, panelWidth, panelHeight;
    /**
     * Pixels scrolled from the top of the list, kept by clampScroll within 0 to max(0,
     * contentHeight() - panelHeight).
     */
    private double scrollAmount = 0;

    private EditBox searchBox;

    // Prompt state
    private MobEntry pendingEntry;
    /**
     * Registered with addWidget rather than addRenderableWidget, so super.render skips it and
     * renderPrompt draws it above the dim overlay.
     */
    private EditBox countInput;
    private Button confirmButton, cancelPromptButton;

    // Theme
    private static final int ACCENT      = 0xFF8F5A8F;
    private static final int HEADER_BG   = 0xFF0E0E0E;
    private static final int CONTENT_BG1 = 0xFF141414;
    private static final int CONTENT_BG2 = 0xFF181818;
    private static final int INPUT_BG    = 0xFF080808;
    private static final int BORDER      = 0xFF444444;
    private static final int TEXT_MAIN   = 0xFFE0E0E0;
    private static final int TEXT_MUTED  = 0xFF999999;
    /**
     * These three overlays have low alpha bytes, so they tint the gradient behind a row instead of
     * hiding it.
     */
    private static final int ROW_HOVER   = 0x22FFFFFF;
    private static final int ROW_STRIPE  = 0x11FFFFFF;
    private static final int ROW_ADDED   = 0x1A55FF55;
    private static final int ERROR_RED   = 0xFFFF5555;
    private static final int CORNER_LEN  = 8;
    private static final int HEADER_H    = 26;
    private static final int ROW_H       = 20;
    private static final int ICON_SIZE   = 16;
    private static final int PROMPT_W    = 140;
    private static final int PROMPT_H    = 70;

    /**
     * How long the error label and red outline stay after an invalid confirm.
     */
    private static final long INVALID_FLASH_MS = 1200;
    /**
     * -1 means no flash; renderPrompt shows the error while this time is still in the future.
     */
    private long invalidFlashUntilMs = -1L;

    public MobBrowserScreen(Screen parentScreen, Set<String> alreadyAdded,
                            BiConsumer<String, Integer> onSelect) {
        // The title is also the header text drawn by renderHeader.
        super(Component.literal("Browse Mobs"));
        this.parentScreen = parentScreen;
        this.alreadyAdded = alreadyAdded;
        this.onSelect = onSelect;
    }

    @Override
    protected void init() {
        // Clamped for small windows: with a window 200 wide, imageWidth is 180 and leftPos is 10.
        imageWidth  = Math.min(220, this.width - 20);
        imageHeight = Math.min(200, this.height - 20);
        leftPos = (this.width - imageWidth) / 2;
        topPos  = (this.height - imageHeight) / 2;

        // Panel geometry for scroll clipping
        panelX      = leftPos + 4;
        // 26 header pixels plus 24 for the search box and its separator, so the list starts 50
        // pixels below topPos.
        panelY      = topPos + HEADER_H + 24; // below search box area
        panelWidth  = imageWidth - 8;
        // With imageHeight 200 this gives 124 pixels, about six 20-pixel rows; the 26 pixels kept
        // free hold the Cancel button at imageHeight - 22.
        panelHeight = imageHeight - HEADER_H - 24 - 26; // leave space for Cancel at bottom

        // Search box
        searchBox = new EditBox(font, leftPos + 4, topPos + HEADER_H + 2, imageWidth - 8, 18,
                Component.literal("search"));
        searchBox.setHint(Component.literal("Search..."));
        // Filtering runs on every edit; scroll goes back to the top so the first match is visible.
        searchBox.setResponder(query -> {
            applyFilter(query);
            scrollAmount = 0;
        });
        addRenderableWidget(searchBox);
        setInitialFocus(searchBox);

        // Cancel button (bottom, centered)
        addRenderableWidget(Button.builder(
                Component.literal("Cancel"), b -> onClose()
        ).bounds(leftPos + (imageWidth - 60) / 2, topPos + imageHeight - 22, 60, 18).build());

        // Prompt-state widgets (initially hidden), drawn by renderPrompt over its frame
        int px = leftPos + (imageWidth - PROMPT_W) / 2;
        // Same formula as in renderPrompt, so these widgets land inside the frame drawn there.
        int py = topPos + (imageHeight - PROMPT_H) / 2;

        countInput = new EditBox(font, px + 8, py + 34, PROMPT_W - 16, 18, Component.literal("1"));
        // Eight characters cap any typed number at 99,999,999, which fits in an int.
        countInput.setMaxLength(8);
        countInput.setHint(Component.literal("1"));
        countInput.visible = false;
        this.addWidget(countInput);

        // Two 60-pixel buttons at px+8 and px+72 leave an 8-pixel margin on each side of the
        // 140-pixel prompt.
        int halfBtn = 60;
        confirmButton = Button.builder(Component.literal("Confirm"), b -> confirmPending())
                .bounds(px + 8, py + PROMPT_H - 18, halfBtn, 18).build();
        confirmButton.visible = false;
        this.addWidget(confirmButton);

        cancelPromptButton = Button.builder(Component.literal("Cancel"), b -> cancelPending())
                .bounds(px + 12 + halfBtn, py + PROMPT_H - 18, halfBtn, 18).build();
        cancelPromptButton.visible = false;
        this.addWidget(cancelPromptButton);

        // Entries are built before filtering so filteredEntries holds rows before the first
        // render.
        rebuildEntries();
        applyFilter(searchBox.getValue());
        // A resize rebuilds the prompt widgets hidden, so an open prompt is shown again.
        if (pendingEntry != null) openPrompt(pendingEntry);
    }

    // ----------------------------- entry building ----------------------------

    private void rebuildEntries() {
        // Needed because init runs again on resize and would otherwise duplicate every entry.
        allEntries.clear();
        List<MobEntry> raw = new ArrayList<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            // A null result means the type has no spawn egg, so the fallback map is tried next.
            SpawnEggItem egg = SpawnEggItem.byId(type);
            ItemLike iconSource = egg != null ? egg : NO_SPAWN_EGG_FALLBACKS.get(type);
            // Types with neither an egg nor a fallback never appear in the list.
            if (iconSource == null) continue;
            ItemStack icon = new ItemStack(iconSource);
            String displayName = type.getDescription().getString();
            // The key's string form is namespace:path; this is what onSelect receives and what
            // alreadyAdded is matched against.
            String code = BuiltInRegistries.ENTITY_TYPE.getKey(type).toString();
            raw.add(new MobEntry(type, icon, displayName, code));
        }
        // Entries sharing a display name get their registry path appended
        Map<String, Long> nameCounts = raw.stream()
                .collect(Collectors.groupingBy(MobEntry::displayName, Collectors.counting()));
        for (MobEntry e : raw) {
            // If two types both display as the same name, both become "name (path)", while a
            // unique name stays as it is.
            boolean duplicate = nameCounts.get(e.displayName()) > 1;
            if (duplicate) {
                // Everything after the first colon, i.e. the path part of the registry id.
                String path = e.code().substring(e.code().indexOf(':') + 1);
                allEntries.add(new MobEntry(
                        e.type(), e.icon(), e.displayName() + " (" + path + ")", e.code()));
            } else {
                allEntries.add(e);
            }
        }
        // Natural String order, which is case-sensitive, so uppercase letters sort before
        // lowercase.
        allEntries.sort(Comparator.comparing(MobEntry::displayName));
    }

    private void applyFilter(String query) {
        // A null or all-blank query shows every entry; matching is case-insensitive in
        // Locale.ROOT.
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        if (q.isEmpty()) {
            filteredEntries = new ArrayList<>(allEntries);
        } else {
            // Matches either the shown name or the registry id, so a namespace prefix such as
            // "minecraft:" matches a whole namespace.
            filteredEntries = allEntries.stream()
                    .filter(e -> e.displayName().toLowerCase(Locale.ROOT).contains(q)
                            || e.code().toLowerCase(Locale.ROOT).contains(q))
                    .toList();
        }
        // A shorter result list can leave scrollAmount past its new end, so it is pulled back
        // here.
        clampScroll();
    }

    private int contentHeight() {
        return filteredEntries.size() * ROW_H;
    }

    private void clampScroll() {
        // For example 30 entries give 600 pixels; with a 124-pixel panel the maximum scroll is
        // 476.
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (scrollAmount < 0) scrollAmount = 0;
        if (scrollAmount > maxScroll) scrollAmount = maxScroll;
    }

    // ----------------------------- prompt state ------------------------------

    private void openPrompt(MobEntry entry) {
        // The count is reset to "1" on every open, including the reopen after a resize, so a typed
        // count is lost then.
        pendingEntry = entry;
        countInput.setValue("1");
        countInput.visible = true;
        confirmButton.visible = true;
        cancelPromptButton.visible = true;
        // Focus moves to the count box so typing and Enter go to the prompt rather than the search
        // box.
        setFocused(countInput);
        countInput.setFocused(true);
    }

    private void cancelPending() {
        pendingEntry = null;
        countInput.visible = false;
        confirmButton.visible = false;
        cancelPromptButton.visible = false;
        // Returns typing to the search box once the prompt is gone.
        setFocused(searchBox);
    }

    private void confirmPending() {
        if (pendingEntry == null) return;
        Integer count = ScreenUtils.parseIntSafe(countInput.getValue());
        // Bad input keeps the prompt open, starts the red flash and plays a refusal sound.
        if (count == null || count <= 0) {
            invalidFlashUntilMs = System.currentTimeMillis() + INVALID_FLASH_MS;
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return;
        }
        Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
        // The callback runs before the screen switch; pendingEntry is not cleared because this
        // screen is left.
        onSelect.accept(pendingEntry.code(), count);
        Minecraft.getInstance().setScreen(parentScreen);
    }

    // ----------------------------- rendering ---------------------------------

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Background (no renderBackground to avoid blur)
        renderPanel(g);
        // List and prompt are drawn after the widgets so the prompt overlay covers the search box
        // and Cancel button.
        super.render(g, mouseX, mouseY, partialTicks); // draws searchBox + cancel button
        renderHeader(g);
        // Drawn after super.render so the outline sits on top of the box.
        ScreenUtils.drawInputOutline(g, searchBox, ACCENT);
        renderList(g, mouseX, mouseY);
        renderPrompt(g, mouseX, mouseY, partialTicks);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // No blur, no vanilla dirt
    }

    private void renderPanel(GuiGraphics g) {
        int x = leftPos, y = topPos, w = imageWidth, h = imageHeight;

        g.fill(x, y, x + w, y + HEADER_H, HEADER_BG);
        // The gradient starts one row below the header, leaving that row for the accent divider
        // drawn next.
        g.fillGradient(x, y + HEADER_H + 1, x + w, y + h, CONTENT_BG1, CONTENT_BG2);
        // Top accent divider
        g.fill(x + 4, y + HEADER_H, x + w - 4, y + HEADER_H + 1, ACCENT);
        // Separator just below search box
        g.fill(x + 4, y + HEADER_H + 21, x + w - 4, y + HEADER_H + 22, ACCENT);
        // Search box background
        g.fill(x + 4, y + HEADER_H + 2, x + w - 4, y + HEADER_H + 20, INPUT_BG);

        // Borders
        g.fill(x, y, x + w, y + 1, BORDER);
        // Borders are drawn after the fills so they frame them, and the corner accents after that
        // overwrite their ends.
        g.fill(x, y + h - 1, x + w, y + h, BORDER);
        g.fill(x, y, x + 1, y + h, BORDER);
        g.fill(x + w - 1, y, x + w, y + h, BORDER);

        // Corner accents
        g.fill(x,             y,             x + CORNER_LEN, y + 1,           ACCENT);
        // Each corner gets two CORNER_LEN-pixel strokes in the accent color over the grey border.
        g.fill(x,             y,             x + 1,          y + CORNER_LEN, ACCENT);
        g.fill(x + w - CORNER_LEN, y,       x + w,          y + 1,           ACCENT);
        g.fill(x + w - 1,     y,             x + w,          y + CORNER_LEN, ACCENT);
        g.fill(x,             y + h - 1,     x + CORNER_LEN, y + h,           ACCENT);
        g.fill(x,             y + h - CORNER_LEN, x + 1,      y + h,           ACCENT);
        g.fill(x + w - CORNER_LEN, y + h - 1, x + w,          y + h,           ACCENT);
        g.fill(x + w - 1,     y + h - CORNER_LEN, x + w,     y + h,           ACCENT);
    }

    private void renderHeader(GuiGraphics g) {
        g.drawString(font, title, leftPos + 8, topPos + 9, TEXT_MAIN, false);
    }

    private void renderList(GuiGraphics g, int mouseX, int mouseY) {
        // Rows partly scrolled above or below the panel are clipped to it.
        g.enableScissor(panelX, panelY, panelX + panelWidth, panelY + panelHeight);

        // With scrollAmount 45, rows 0 and 1 are past, so drawing starts at index 2.
        int firstVisible = Math.max(0, (int) (scrollAmount / ROW_H));
        // With a 124-pixel panel that is 6 rows plus 2 for partly shown rows at the top and
        // bottom, so indexes 2 to 9, capped by the list size.
        int lastVisible  = Math.min(filteredEntries.size(), firstVisible + (panelHeight / ROW_H) + 2);

        Component hoverTooltip = null;

        for (int i = firstVisible; i < lastVisible; i++) {
            MobEntry entry = filteredEntries.get(i);
            // Row 3 at scrollAmount 45 starts 15 pixels below panelY.
            int rowY = panelY + i * ROW_H - (int) scrollAmount;

            // The panel bounds check keeps clipped rows outside the scissor from highlighting, and
            // no row highlights while the prompt is open.
            boolean hovered = pendingEntry == null
                    && mouseX >= panelX && mouseX <= panelX + panelWidth
                    && mouseY >= rowY && mouseY < rowY + ROW_H
                    && mouseY >= panelY && mouseY <= panelY + panelHeight;
            boolean added = alreadyAdded.contains(entry.code());

            // The already-added tint replaces the stripe; odd indexes get the stripe otherwise.
            if (added) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_H, ROW_ADDED);
            } else if (i % 2 == 1) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_H, ROW_STRIPE);
            }
            if (hovered) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_H, ROW_HOVER);
            }

            g.renderItem(entry.icon(), panelX + 2, rowY + 2);

            // Text starts after a 2-pixel margin, the 16-pixel icon and a 6-pixel gap, i.e. 24
            // pixels into the panel.
            int textX = panelX + 2 + ICON_SIZE + 6;
            int maxTextWidth = panelWidth - (textX - panelX) - 4;
            String display = ScreenUtils.truncateForWidth(entry.displayName(), maxTextWidth, font);
            int color = added ? TEXT_MUTED : TEXT_MAIN;
            g.drawString(font, display, textX, rowY + 6, color, false);

            // The full name is shown only when it was truncated or the entry is already added.
            if (hovered && (!display.equals(entry.displayName()) || added)) {
                hoverTooltip = added
                        ? Component.literal(entry.displayName() + " (already added)")
                        : Component.literal(entry.displayName());
            }
        }

        g.disableScissor();

        // Drawn outside the scissor so the message is not clipped.
        if (filteredEntries.isEmpty()) {
            g.drawString(font, Component.literal("No results!"),
                    panelX + 4, panelY + 6, TEXT_MUTED, false);
        }

        // Scrollbar
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (maxScroll > 0) {
            int trackX = panelX + panelWidth - 3;
            g.fill(trackX, panelY, trackX + 3, panelY + panelHeight, 0x33FFFFFF);
            // Thumb height follows the visible share: a 124-pixel panel over 600 pixels of content
            // gives 25, and it never drops below 10.
            int thumbH = Math.max(10, (panelHeight * panelHeight) / contentHeight());
            // The thumb moves through the free track in proportion to scrollAmount / maxScroll,
            // reaching the bottom at maximum scroll.
            int thumbY = panelY + (int) ((panelHeight - thumbH) * (scrollAmount / maxScroll));
            g.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, ACCENT);
        }

        // Drawn last, once the scissor is off, so the tooltip is neither clipped to the panel nor
        // covered by the rows after it.
        if (hoverTooltip != null) g.renderTooltip(font, hoverTooltip, mouseX, mouseY);
    }

    private void renderPrompt(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Drawn only in the prompt state, last in render so it covers the list.
        if (pendingEntry == null) return;
        // Dim overlay
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xAA000000);

        int px = leftPos + (imageWidth - PROMPT_W) / 2;
        int py = topPos + (imageHeight - PROMPT_H) / 2;

        // Prompt panel
        g.fill(px, py, px + PROMPT_W, py + PROMPT_H, CONTENT_BG2);
        g.fill(px,                  py,                  px + PROMPT_W, py + 1,           ACCENT);
        g.fill(px,                  py,                  px + 1,        py + PROMPT_H,    ACCENT);
        g.fill(px + PROMPT_W - 1,   py,                  px + PROMPT_W, py + PROMPT_H,    ACCENT);
        g.fill(px,                  py + PROMPT_H - 1,   px + PROMPT_W, py + PROMPT_H,    ACCENT);

        g.renderItem(pendingEntry.icon(), px + 6, py + 6);
        String name = ScreenUtils.truncateForWidth(pendingEntry.displayName(), PROMPT_W - 30, font);
        g.drawString(font, name, px + 26, py + 10, TEXT_MAIN, false);

        // Read each frame, so the error clears by itself once the time passes.
        boolean flashError = invalidFlashUntilMs > System.currentTimeMillis();
        g.drawString(font,
                flashError ? "Enter a valid count!" : "Count:",
                px + 8, py + 24,
                flashError ? ERROR_RED : TEXT_MUTED, false);

        ScreenUtils.drawInputOutline(g, countInput, flashError ? ERROR_RED : ACCENT);
        countInput.render(g, mouseX, mouseY, partialTicks);
        confirmButton.render(g, mouseX, mouseY, partialTicks);
        cancelPromptButton.render(g, mouseX, mouseY, partialTicks);
    }

    // ----------------------------- input ------------------------------------

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first; in the prompt state clicks that miss them are swallowed so
        // the list cannot be picked behind the popup.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (pendingEntry != null) return false;

        if (button == 0
                && mouseX >= panelX && mouseX <= panelX + panelWidth
                && mouseY >= panelY && mouseY <= panelY + panelHeight) {
            // Row index from the panel-relative y plus scroll: a click 30 pixels below panelY at
            // scrollAmount 45 gives 75 / 20 = row 3.
            int index = (int) ((mouseY - panelY + scrollAmount) / ROW_H);
            if (index >= 0 && index < filteredEntries.size()) {
                openPrompt(filteredEntries.get(index));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling is frozen while the prompt is open.
        if (pendingEntry != null) return false;
        // One wheel notch up (scrollY 1) moves 40 pixels, two rows, toward the top.
        scrollAmount -= scrollY * ROW_H * 2;
        clampScroll();
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // In the prompt state Escape closes only the prompt; otherwise it reaches
        // Screen.keyPressed, which closes the whole screen.
        if (pendingEntry != null) {
            if (keyCode == 257 || keyCode == 335) { // ENTER / KP_ENTER
                confirmPending();
                return true;
            }
            if (keyCode == 256) { // ESCAPE
                cancelPending();
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // Returns without calling onSelect; both Cancel and Escape in browse mode end here.
        Minecraft.getInstance().setScreen(parentScreen);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the picker is open.
        return false;
    }

    // ----------------------------- data -------------------------------------

    private record MobEntry(EntityType<?> type, ItemStack icon, String displayName, String code) {}

    /** Icon items for entity types that have no spawn egg. */
    public static final Map<EntityType<?>, Item> NO_SPAWN_EGG_FALLBACKS = Map.of(
            EntityType.ENDER_DRAGON, Items.DRAGON_EGG,
            EntityType.WITHER, Items.NETHER_STAR
    );
}
