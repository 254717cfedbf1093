/*
 * Shows a browser of every registered mob effect, lets the user filter it by name or id, pick one
 * and type an amplifier, then hands the chosen id and amplifier to the caller's callback and
 * returns to the parent screen. init lays out the panel and widgets, rebuildEntries fills
 * allEntries from the effect registry, and applyFilter derives filteredEntries; renderList and
 * mouseClicked both index that list through the shared scrollAmount. Clicking a row sets
 * pendingEntry and opens an amplifier prompt, and while it is set, list hover, row clicks and
 * scrolling are disabled and keyPressed routes keys to confirm or cancel. confirmPending validates
 * the amplifier before calling onSelect, while the Cancel button and onClose go back to
 * parentScreen without calling it.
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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;

public final class EffectBrowserScreen extends Screen {

    private static final int ACCENT_COLOR = 0xFF8F5A8F;
    private static final int HEADER_BG = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int INPUT_BG = 0xFF080808;
    private static final int BORDER_COLOR = 0xFF444444;
    private static final int TEXT_TITLE = 0xFFE0E0E0;
    private static final int TEXT_MUTED = 0xFF999999;
    /**
     * These three row tints are translucent, so they shade the gradient beneath; the hover tint is
     * filled after the alt or added tint and stacks on top of it.
     */
    private static final int ROW_HOVER = 0x22FFFFFF;
    private static final int ROW_ALT = 0x11FFFFFF;
    private static final int ROW_ADDED = 0x1A55FF55;
    private static final int ERROR_COLOR = 0xFFFF5555;

    private static final int CORNER_LENGTH = 8;
    private static final int HEADER_HEIGHT = 26;
    /**
     * Shared by drawing, click hit-testing, the scroll step and clampScroll, so all of them stay
     * aligned to the same row grid.
     */
    private static final int ROW_HEIGHT = 20;
    public static final int ICON_SIZE = 16;

    private static final int PROMPT_WIDTH = 140;
    private static final int PROMPT_HEIGHT = 70;
    /**
     * How long the prompt label and outline stay red after a rejected amplifier.
     */
    private static final long INVALID_FLASH_MS = 1200;

    private final Screen parentScreen;
    private final BiConsumer<String, Integer> onSelect;
    /**
     * Only read here, to tint and mute rows whose code is in it; this screen never adds to it.
     */
    private final Set<String> alreadyAdded;

    /**
     * code is the registry id string, namespace and path joined by a colon, and is what onSelect
     * receives and what the filter and alreadyAdded match against.
     */
    private record EffectEntry(MobEffect effect, ResourceLocation icon, String displayName, String code) {}

    private final List<EffectEntry> allEntries = new ArrayList<>();
    /**
     * May hold an unmodifiable list from toList, which is fine because it is only read or
     * replaced, never mutated.
     */
    private List<EffectEntry> filteredEntries = new ArrayList<>();

    private int leftPos;
    private int topPos;
    private int imageWidth;
    private int imageHeight;

    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Pixels of list scrolled off the top, kept within 0 and maxScroll by clampScroll.
     */
    private double scrollAmount = 0;

    private EditBox searchBox;

    /**
     * Non-null exactly while the amplifier prompt is open; render, mouse and key handlers all gate
     * on it.
     */
    private EffectEntry pendingEntry;
    private EditBox amplifierInput;
    private Button confirmButton;
    private Button cancelPromptButton;
    /**
     * A wall-clock deadline in milliseconds; -1 keeps the flash off until the first invalid
     * confirm.
     */
    private long invalidFlashUntilMs = -1;

    public EffectBrowserScreen(final Screen parentScreen, final Set<String> alreadyAdded, final BiConsumer<String, Integer> onSelect) {
        super(Component.literal("Browse Effects"));
        this.parentScreen = parentScreen;
        this.alreadyAdded = alreadyAdded;
        this.onSelect = onSelect;
    }

    @Override
    protected void init() {
        // For a 400 by 300 screen this gives a 220 by 200 panel at leftPos 90 and topPos 50; on
        // small screens the 10 pixel margin wins.
        this.imageWidth = Math.min(220, this.width - 20);
        this.imageHeight = Math.min(200, this.height - 20);
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;

        this.panelX = this.leftPos + 4;
        this.panelY = this.topPos + HEADER_HEIGHT + 24;
        this.panelWidth = this.imageWidth - 8;
        // Subtracts the header, 24 pixels for the search row and 26 for the bottom Cancel button;
        // with imageHeight 200 the list panel is 124 pixels high, starting at topPos plus 50.
        this.panelHeight = this.imageHeight - HEADER_HEIGHT - 24 - 26;

        this.searchBox = new EditBox(this.font, this.leftPos + 4, this.topPos + HEADER_HEIGHT + 2, this.imageWidth - 8, 18, Component.literal("search"));
        this.searchBox.setHint(Component.literal("Search..."));
        // Filtering already clamps the scroll, but resetting it here starts every new result list
        // at its top.
        this.searchBox.setResponder(query -> {
            applyFilter(query);
            this.scrollAmount = 0;
        });
        addRenderableWidget(this.searchBox);
        setInitialFocus(this.searchBox);

        addRenderableWidget(Button.builder(Component.literal("Cancel"), btn -> onClose()).bounds(this.leftPos + (this.imageWidth - 60) / 2, this.topPos + this.imageHeight - 22, 60, 18).build());

        // These prompt coordinates must match the ones computed in renderPrompt, or the widgets
        // will sit outside the drawn prompt box. renderPrompt draws them over the box.
        final int px = this.leftPos + (this.imageWidth - PROMPT_WIDTH) / 2;
        final int py = this.topPos + (this.imageHeight - PROMPT_HEIGHT) / 2;
        // With the panel at 90,50 the prompt box sits at 130,115, so this input lands at 138,149
        // with a width of 124.
        this.amplifierInput = new EditBox(this.font, px + 8, py + 34, PROMPT_WIDTH - 16, 18, Component.literal("2"));
        this.amplifierInput.setMaxLength(3);
        this.amplifierInput.setHint(Component.literal("2"));
        this.amplifierInput.visible = false;
        // Registered with addWidget rather than addRenderableWidget so it receives input but is
        // not drawn by super.render; renderPrompt draws it above the dark overlay instead.
        addWidget(this.amplifierInput);

        // Two 60 pixel buttons, the first at px plus 8 and the second at px plus 72, leaving a 4
        // pixel gap between them.
        final int halfBtn = (PROMPT_WIDTH - 20) / 2;
        this.confirmButton = Button.builder(Component.literal("Confirm"), btn -> confirmPending()).bounds(px + 8, py + PROMPT_HEIGHT - 18, halfBtn, 18).build();
        this.confirmButton.visible = false;
        addWidget(this.confirmButton);

        this.cancelPromptButton = Button.builder(Component.literal("Cancel"), btn -> cancelPending()).bounds(px + halfBtn + 12, py + PROMPT_HEIGHT - 18, halfBtn, 18).build();
        this.cancelPromptButton.visible = false;
        addWidget(this.cancelPromptButton);

        // Runs on every init, so the entry list is rebuilt whenever the screen is laid out;
        // applyFilter then fills filteredEntries before the first render.
        rebuildEntries();
        applyFilter(this.searchBox.getValue());
        // A resize rebuilds the prompt widgets hidden, so an open prompt is shown again.
        if (this.pendingEntry != null) openPrompt(this.pendingEntry);
    }

    /**
     * Collects all registered effects, resolves their icons and names,
     * appends the id path to ambiguous names so they stay unique,
     * and sorts everything alphabetically.
     */
    private void rebuildEntries() {
        this.allEntries.clear();

        final List<EffectEntry> raw = new ArrayList<>();
        for (final MobEffect mobEffect : BuiltInRegistries.MOB_EFFECT) {
            final String displayName = mobEffect.getDisplayName().getString();
            final ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(mobEffect);
            final String code = id.toString();
            // The icon path reuses the effect's namespace, so an id like ns:name resolves to
            // ns:textures/mob_effect/name.png.
            final ResourceLocation icon = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/mob_effect/" + id.getPath() + ".png");
            raw.add(new EffectEntry(mobEffect, icon, displayName, code));
        }

        // Counts how many effects share each display name, so that only names used more than once
        // get a suffix.
        final Map<String, Long> nameCounts = raw.stream().collect(Collectors.groupingBy(EffectEntry::displayName, Collectors.counting()));
        for (final EffectEntry e : raw) {
            if (nameCounts.get(e.displayName()) > 1) {
                // Takes everything after the first colon, so two effects both shown as the same
                // name but with ids a:x and b:y become "Name (x)" and "Name (y)".
                final String path = e.code().substring(e.code().indexOf(':') + 1);
                this.allEntries.add(new EffectEntry(e.effect(), e.icon(), e.displayName() + " (" + path + ")", e.code()));
            } else {
                this.allEntries.add(e);
            }
        }

        // Natural String order, so uppercase letters sort before lowercase; List.sort is stable,
        // so equal names keep registry order.
        this.allEntries.sort(Comparator.comparing(EffectEntry::displayName));
    }

    private void applyFilter(final String query) {
        // A query of "  Speed " becomes "speed" and matches either the display name or the full
        // id, both lowercased the same way.
        final String q = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        if (q.isEmpty()) {
            this.filteredEntries = new ArrayList<>(this.allEntries);
        } else {
            this.filteredEntries = this.allEntries.stream().filter(e -> e.displayName().toLowerCase(Locale.ROOT).contains(q) || e.code().toLowerCase(Locale.ROOT).contains(q)).toList();
        }
        clampScroll();
    }

    private int contentHeight() {
        return this.filteredEntries.size() * ROW_HEIGHT;
    }

    private void clampScroll() {
        // With 30 entries the content is 600 pixels high, so a 124 pixel panel allows a maximum
        // scroll of 476; lists that fit give 0.
        final int maxScroll = Math.max(0, contentHeight() - this.panelHeight);
        if (this.scrollAmount < 0) this.scrollAmount = 0;
        if (this.scrollAmount > maxScroll) this.scrollAmount = maxScroll;
    }

    private void openPrompt(final EffectEntry entry) {
        this.pendingEntry = entry;
        // Every open starts at 1, which is inside the range confirmPending accepts.
        this.amplifierInput.setValue("1");
        this.amplifierInput.visible = true;
        this.confirmButton.visible = true;
        this.cancelPromptButton.visible = true;
        // Both calls are needed: the screen must route key events to the input, and the input
        // itself must show as focused to accept typing.
        setFocused(this.amplifierInput);
        this.amplifierInput.setFocused(true);
    }

    private void cancelPending() {
        this.pendingEntry = null;
        this.amplifierInput.visible = false;
        this.confirmButton.visible = false;
        this.cancelPromptButton.visible = false;
        // Hiding the widgets also stops them from taking clicks, since hidden widgets ignore mouse
        // input.
        setFocused(this.searchBox);
    }

    private void confirmPending() {
        if (this.pendingEntry == null) return;
        final Integer amplifier = ScreenUtils.parseIntSafe(this.amplifierInput.getValue());
        // Accepts only whole numbers from 1 to 255; a null parse result, zero or anything larger
        // starts the red flash and keeps the prompt open.
        if (amplifier == null || amplifier <= 0 || amplifier > 255) {
            this.invalidFlashUntilMs = System.currentTimeMillis() + INVALID_FLASH_MS;
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return;
        }
        Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
        // The callback runs before the screen switches, so the caller sees the selection while
        // this screen is still current.
        this.onSelect.accept(this.pendingEntry.code(), amplifier);
        Minecraft.getInstance().setScreen(this.parentScreen);
    }

    @Override
    public void render(final GuiGraphics g, final int mouseX, final int mouseY, final float partialTicks) {
        // The panel is drawn before the widgets so it stays behind them. The list and prompt are
        // drawn after, so the prompt overlay lies on top of the list; the prompt draws its own
        // widgets over it.
        renderPanel(g);
        // Draws the search box and the bottom Cancel button, which are the only renderable
        // widgets.
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeader(g);
        ScreenUtils.drawInputOutline(g, this.searchBox, ACCENT_COLOR);
        renderList(g, mouseX, mouseY);
        renderPrompt(g, mouseX, mouseY, partialTicks);
    }

    @Override
    public void renderBackground(final GuiGraphics g, final int mouseX, final int mouseY, final float partialTick) {
        // no-op
    }

    private void renderPanel(final GuiGraphics g) {
        final int x = this.leftPos;
        final int y = this.topPos;
        final int w = this.imageWidth;
        final int h = this.imageHeight;
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + h, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        // Accent lines above and below the search row frame it, with the dark input fill between
        // them.
        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + HEADER_HEIGHT + 21, x + w - 4, y + HEADER_HEIGHT + 22, ACCENT_COLOR);
        g.fill(x + 4, y + HEADER_HEIGHT + 2, x + w - 4, y + HEADER_HEIGHT + 20, INPUT_BG);
        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);
        // The accent fills over-paint the grey border at each corner, giving eight pixel L-shaped
        // marks.
        g.fill(x, y, x + CORNER_LENGTH, y + 1, ACCENT_COLOR);
        g.fill(x, y, x + 1, y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y, x + w, y + 1, ACCENT_COLOR);
        g.fill(x + w - 1, y, x + w, y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x, y + h - 1, x + CORNER_LENGTH, y + h, ACCENT_COLOR);
        g.fill(x, y + h - CORNER_LENGTH, x + 1, y + h, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y + h - 1, x + w, y + h, ACCENT_COLOR);
        g.fill(x + w - 1, y + h - CORNER_LENGTH, x + w, y + h, ACCENT_COLOR);
    }

    private void renderHeader(final GuiGraphics g) {
        g.drawString(this.font, this.title, this.leftPos + 8, this.topPos + 9, TEXT_TITLE, false);
    }

    private void renderList(final GuiGraphics g, final int mouseX, final int mouseY) {
        g.enableScissor(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + this.panelHeight);
        // With scrollAmount 45 the first drawn row is 2, and up to panelHeight over ROW_HEIGHT
        // plus 2 rows are drawn (2 to 9 for a 124 pixel panel) so that rows cut off at the top and
        // bottom edges are still painted.
        final int firstVisible = Math.max(0, (int) (this.scrollAmount / ROW_HEIGHT));
        final int lastVisible = Math.min(this.filteredEntries.size(), firstVisible + this.panelHeight / ROW_HEIGHT + 2);
        Component hoverTooltip = null;
        for (int i = firstVisible; i < lastVisible; i++) {
            final EffectEntry entry = this.filteredEntries.get(i);
            final int rowY = this.panelY + i * ROW_HEIGHT - (int) this.scrollAmount;
            // Checking the panel bounds as well as the row stops a row partly clipped by the
            // scissor from reacting outside the panel.
            final boolean hovered = this.pendingEntry == null && mouseX >= this.panelX && mouseX <= this.panelX + this.panelWidth && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT && mouseY >= this.panelY && mouseY <= this.panelY + this.panelHeight;
            final boolean added = this.alreadyAdded.contains(entry.code());
            if (added) {
                g.fill(this.panelX, rowY, this.panelX + this.panelWidth, rowY + ROW_HEIGHT, ROW_ADDED);
            } else if (i % 2 == 1) {
                g.fill(this.panelX, rowY, this.panelX + this.panelWidth, rowY + ROW_HEIGHT, ROW_ALT);
            }
            if (hovered) {
                g.fill(this.panelX, rowY, this.panelX + this.panelWidth, rowY + ROW_HEIGHT, ROW_HOVER);
            }
            // Draws the whole 16 by 16 texture at its own size, two pixels in from the row's
            // corner.
            g.blit(entry.icon(), this.panelX + 2, rowY + 2, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
            final int textX = this.panelX + 2 + ICON_SIZE + 6;
            // The text starts 24 pixels into the row and keeps a 4 pixel right margin, so a 212
            // pixel panel leaves 184 pixels for the name.
            final int maxTextWidth = this.panelWidth - (textX - this.panelX) - 4;
            final String display = ScreenUtils.truncateForWidth(entry.displayName(), maxTextWidth, this.font);
            final int color = added ? TEXT_MUTED : TEXT_TITLE;
            g.drawString(this.font, display, textX, rowY + 6, color, false);
            // A tooltip appears only when it adds something: the name was shortened, or the row is
            // already added.
            if (hovered && (!display.equals(entry.displayName()) || added)) {
                hoverTooltip = added ? Component.literal(entry.displayName() + " (already added)") : Component.literal(entry.displayName());
            }
        }
        g.disableScissor();
        if (this.filteredEntries.isEmpty()) {
            g.drawString(this.font, Component.literal("No results!"), this.panelX + 4, this.panelY + 6, TEXT_MUTED, false);
        }
        final int maxScroll = Math.max(0, contentHeight() - this.panelHeight);
        if (maxScroll > 0) {
            final int trackX = this.panelX + this.panelWidth - 3;
            g.fill(trackX, this.panelY, trackX + 3, this.panelY + this.panelHeight, 0x33FFFFFF);
            // For a 124 pixel panel over 600 pixels of content the thumb is 25 pixels tall, never
            // under 10, and moves across the remaining 99 pixels in proportion to scrollAmount
            // over maxScroll.
            final int thumbH = Math.max(10, this.panelHeight * this.panelHeight / contentHeight());
            final int thumbY = this.panelY + (int) ((this.panelHeight - thumbH) * (this.scrollAmount / maxScroll));
            g.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, ACCENT_COLOR);
        }

        // Drawn last, once the scissor is off, so the tooltip is neither clipped to the panel nor
        // covered by the rows after it.
        if (hoverTooltip != null) g.renderTooltip(this.font, hoverTooltip, mouseX, mouseY);
    }

    private void renderPrompt(final GuiGraphics g, final int mouseX, final int mouseY, final float partialTicks) {
        if (this.pendingEntry == null) return;
        // Darkens the whole panel so the list behind the prompt reads as inactive.
        g.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xAA000000);
        final int px = this.leftPos + (this.imageWidth - PROMPT_WIDTH) / 2;
        final int py = this.topPos + (this.imageHeight - PROMPT_HEIGHT) / 2;
        g.fill(px, py, px + PROMPT_WIDTH, py + PROMPT_HEIGHT, CONTENT_BG_BOTTOM);
        g.fill(px, py, px + PROMPT_WIDTH, py + 1, ACCENT_COLOR);
        g.fill(px, py, px + 1, py + PROMPT_HEIGHT, ACCENT_COLOR);
        g.fill(px + PROMPT_WIDTH - 1, py, px + PROMPT_WIDTH, py + PROMPT_HEIGHT, ACCENT_COLOR);
        g.fill(px, py + PROMPT_HEIGHT - 1, px + PROMPT_WIDTH, py + PROMPT_HEIGHT, ACCENT_COLOR);
        g.blit(this.pendingEntry.icon(), px + 6, py + 6, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        final String name = ScreenUtils.truncateForWidth(this.pendingEntry.displayName(), PROMPT_WIDTH - 30, this.font);
        g.drawString(this.font, name, px + ICON_SIZE + 10, py + 10, TEXT_TITLE, false);
        // Stays red until the deadline set by confirmPending passes, then returns to normal on the
        // next frame.
        final boolean flashError = this.invalidFlashUntilMs > System.currentTimeMillis();
        g.drawString(this.font, flashError ? "Enter a valid amplifier!" : "Amplifier:", px + 8, py + 24, flashError ? ERROR_COLOR : TEXT_MUTED, false);
        ScreenUtils.drawInputOutline(g, this.amplifierInput, flashError ? ERROR_COLOR : ACCENT_COLOR);
        this.amplifierInput.render(g, mouseX, mouseY, partialTicks);
        this.confirmButton.render(g, mouseX, mouseY, partialTicks);
        this.cancelPromptButton.render(g, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
        // Visible widgets, including the prompt's input and buttons, get the click first.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        // While the prompt is open, clicks that miss its widgets do nothing rather than selecting
        // another row.
        if (this.pendingEntry != null) return false;
        if (button == 0 && mouseX >= this.panelX && mouseX <= this.panelX + this.panelWidth && mouseY >= this.panelY && mouseY <= this.panelY + this.panelHeight) {
            // Adds scroll to the local y to find the row, so a click 30 pixels below panelY with
            // scrollAmount 45 selects index 3.
            final int index = (int) ((mouseY - this.panelY + this.scrollAmount) / ROW_HEIGHT);
            if (index >= 0 && index < this.filteredEntries.size()) {
                openPrompt(this.filteredEntries.get(index));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(final double mouseX, final double mouseY, final double scrollX, final double scrollY) {
        if (this.pendingEntry != null) return false;
        // Each wheel notch moves two rows; a positive scrollY scrolls the list up toward its top.
        this.scrollAmount -= scrollY * ROW_HEIGHT * 2;
        clampScroll();
        return true;
    }

    @Override
    public boolean keyPressed(final int keyCode, final int scanCode, final int modifiers) {
        if (this.pendingEntry != null) {
            // Only while the prompt is open do these codes confirm or cancel; every other key, and
            // all keys without a prompt, go to the default handling.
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
        // Returns to the screen that opened this one instead of closing all screens.
        Minecraft.getInstance().setScreen(this.parentScreen);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the browser is open.
        return false;
    }
}
