/*
 * Lists every registered requirement type by its prettified name in a scrolling list, searchable
 * by that name or the raw type id. Clicking a row opens the type's builder screen and sets this
 * browser as its next screen, so the builder leads back here. Finish opens the completion screen
 * and Cancel returns to the parent; the same BuilderContext instance goes to every builder factory
 * and to the completion screen. Layout and scrolling work as follows: init sizes the panel, then
 * rebuildEntries and applyFilter fill the list. scrollAmount is shared by renderList, mouseClicked
 * and mouseScrolled, and clampScroll keeps it in range.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.core.requirement.builder.client.BuilderFinishScreen;
import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;
import fox.mods.access_denied_api.api.core.Requirement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Scrollable, searchable list of all registered requirement types.
 * Single click on a requirement opens its configuration BuilderScreen,
 * whose next screen is this one; the user can also finish via the
 * builder completion screen.
 */
public final class RequirementBrowserScreen extends Screen {

    /**
     * Colours are ARGB; the ROW_ values have a low alpha byte, so they tint the rows instead of
     * covering them.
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

    private static final int CORNER_LENGTH = 8;
    private static final int HEADER_HEIGHT = 26;
    /**
     * Used for row layout, click-to-index math and the wheel step alike.
     */
    private static final int ROW_HEIGHT = 20;

    private final Screen parentScreen;
    /**
     * Passed as-is to each builder factory and to the finish screen, so all builders opened from
     * here work on one context.
     */
    private final BuilderContext context;

    /**
     * type is the registry key passed to the screen factory; displayName is only shown, sorted and
     * searched.
     */
    private record RequirementTypeEntry(String type, String displayName) {}

    private final List<RequirementTypeEntry> allEntries = new ArrayList<>();
    /**
     * Replaced on every filter, never edited in place; the filtered branch holds an unmodifiable
     * list.
     */
    private List<RequirementTypeEntry> filteredEntries = new ArrayList<>();

    private int leftPos;
    private int topPos;

    private int imageWidth;
    private int imageHeight;

    private int panelX, panelY, panelWidth, panelHeight;
    /**
     * Pixels scrolled past the list top, kept in 0..max(0, contentHeight - panelHeight); as a
     * field it survives the init that runs when a builder returns here.
     */
    private double scrollAmount = 0;

    private EditBox searchBox;

    public RequirementBrowserScreen(Screen parentScreen, BuilderContext context) {
        super(Component.literal("Browse Requirements"));
        this.parentScreen = parentScreen;
        this.context = context;
    }

    @Override
    protected void init() {
        this.imageWidth = Math.min(220, this.width - 20);
        // Up to 220 px tall; at full size the list area is 220 - 76 = 144 px, seven full rows.
        this.imageHeight = Math.min(220, this.height - 20);
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;

        panelX = leftPos + 4;
        panelY = topPos + HEADER_HEIGHT + 24;
        panelWidth = imageWidth - 8;
        panelHeight = imageHeight - HEADER_HEIGHT - 24 - 26;

        searchBox = new EditBox(this.font, leftPos + 4, topPos + HEADER_HEIGHT + 2, imageWidth - 8, 18, Component.literal("search"));
        searchBox.setHint(Component.literal("Search..."));
        // Scroll is zeroed after filtering so the new results start at the top.
        searchBox.setResponder(query -> {
            applyFilter(query);
            scrollAmount = 0;
        });
        this.addRenderableWidget(searchBox);
        this.setInitialFocus(searchBox);

        // Two equal buttons with 4 px outer margins and a 4 px gap: at imageWidth 220, halfBtn is
        // 104, Cancel spans 4..108 and Finish spans 112..216.
        int halfBtn = (imageWidth - 12) / 2;
        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> onClose())
                .bounds(leftPos + 4, topPos + imageHeight - 22, halfBtn, 18).build());

        // Finish can be pressed without opening any builder; it hands the current context straight
        // to the completion screen.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.access_denied.builder_end.button_finish"),
                b -> Minecraft.getInstance().setScreen(new BuilderFinishScreen(context)))
                .bounds(leftPos + 8 + halfBtn, topPos + imageHeight - 22, halfBtn, 18).build());

        rebuildEntries();
        applyFilter(searchBox.getValue());
    }

    private void rebuildEntries() {
        allEntries.clear();
        // The registry's iteration order does not matter, because the list is sorted by display
        // name below.
        for (String type : Requirement.registeredTypes()) {
            allEntries.add(new RequirementTypeEntry(
                    type,
                    DimensionRequirementDetailScreen.prettifyType(type)
            ));
        }
        // Plain String order, so upper-case names sort before lower-case ones.
        allEntries.sort(Comparator.comparing(RequirementTypeEntry::displayName));
    }

    private void applyFilter(String query) {
        // Matches the display name or the raw type id, so searching by registry key also works.
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        if (q.isEmpty()) {
            filteredEntries = new ArrayList<>(allEntries);
        } else {
            filteredEntries = allEntries.stream()
                    .filter(e -> e.displayName().toLowerCase(Locale.ROOT).contains(q) ||
                            e.type().toLowerCase(Locale.ROOT).contains(q))
                    .toList();
        }
        // The filtered list may now be shorter than the current scroll offset.
        clampScroll();
    }

    private int contentHeight() {
        return filteredEntries.size() * ROW_HEIGHT;
    }

    private void clampScroll() {
        // With 12 types the content is 240 px; a 144 px panel gives maxScroll 96.
        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (scrollAmount < 0) scrollAmount = 0;
        if (scrollAmount > maxScroll) scrollAmount = maxScroll;
    }

    private void openRequirementScreen(RequirementTypeEntry entry) {
        Function<BuilderContext, BuilderScreen> factory = Services.PLATFORM.getScreenFactory(entry.type());
        // A type with no factory makes the click do nothing, although mouseClicked still reports
        // it as handled.
        if (factory == null) return;
        BuilderScreen screen = factory.apply(context);
        // The builder comes back to this same instance, so its init runs again and rebuilds the
        // entries and widgets.
        screen.setNextScreen(this);
        Minecraft.getInstance().setScreen(screen);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Panel first, then widgets on top, then header, search outline and list.
        renderPanel(g);
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeader(g);
        ScreenUtils.drawInputOutline(g, searchBox, ACCENT_COLOR);
        renderList(g, mouseX, mouseY);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    private void renderPanel(GuiGraphics g) {
        int x = leftPos, y = topPos, w = imageWidth, h = imageHeight;
        // Layers: header, gradient body, accent lines framing a dark search strip, 1 px border,
        // and accent corners last.
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + h, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + HEADER_HEIGHT + 21, x + w - 4, y + HEADER_HEIGHT + 22, ACCENT_COLOR);
        g.fill(x + 4, y + HEADER_HEIGHT + 2, x + w - 4, y + HEADER_HEIGHT + 20, INPUT_BG);
        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);
        // Two 8 px strips at each corner overwrite the border drawn just above.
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
    }

    private void renderList(GuiGraphics g, int mouseX, int mouseY) {
        // Clips rows to the panel so partly scrolled rows are cut cleanly.
        g.enableScissor(panelX, panelY, panelX + panelWidth, panelY + panelHeight);

        // At scroll 50 with a 144 px panel, rows 2 to 10 are drawn; the extra 2 covers partial
        // rows at both ends.
        int firstVisible = Math.max(0, (int)(scrollAmount / ROW_HEIGHT));
        int lastVisible = Math.min(filteredEntries.size(), firstVisible + panelHeight / ROW_HEIGHT + 2);

        Component hoverTooltip = null;

        for (int i = firstVisible; i < lastVisible; i++) {
            RequirementTypeEntry entry = filteredEntries.get(i);
            // Mirrors the index formula in mouseClicked, so a drawn row and a clicked row agree.
            int rowY = panelY + i * ROW_HEIGHT - (int) scrollAmount;

            // Also bounded to the panel, so clipped rows under the search box or buttons are never
            // hovered.
            boolean hovered = mouseX >= panelX && mouseX <= panelX + panelWidth
                    && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT
                    && mouseY >= panelY && mouseY <= panelY + panelHeight;

            // Odd rows get a faint stripe, and hover stacks on top of it.
            if (i % 2 == 1) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_ALT);
            }
            if (hovered) {
                g.fill(panelX, rowY, panelX + panelWidth, rowY + ROW_HEIGHT, ROW_HOVER);
            }

            // A 6 px inset on both sides, so the text width is panelWidth - 12.
            int textX = panelX + 6;
            int maxTextWidth = panelWidth - 12;
            String display = ScreenUtils.truncateForWidth(entry.displayName(), maxTextWidth, this.font);
            g.drawString(this.font, display, textX, rowY + 6, TEXT_TITLE, false);

            // The tooltip appears only when the name was truncated, since otherwise it would
            // repeat the row.
            if (hovered && !display.equals(entry.displayName())) {
                hoverTooltip = Component.literal(entry.displayName());
            }
        }

        g.disableScissor();

        // Also shown when no types are registered at all, because the list is then empty.
        if (filteredEntries.isEmpty()) {
            g.drawString(this.font, Component.literal("No results!"), panelX + 4, panelY + 6, TEXT_MUTED, false);
        }

        int maxScroll = Math.max(0, contentHeight() - panelHeight);
        if (maxScroll > 0) {
            int trackX = panelX + panelWidth - 3;
            g.fill(trackX, panelY, trackX + 3, panelY + panelHeight, 0x33FFFFFF);
            // At least 10 px: a 144 px panel over 240 px of content gives 144 * 144 / 240 = 86,
            // travelling 58 px over the 96 px of scroll.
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
        // Widgets (the search box and buttons) get the click before any row.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (button == 0 && mouseX >= panelX && mouseX <= panelX + panelWidth
                && mouseY >= panelY && mouseY <= panelY + panelHeight) {
            // At scroll 50, a click 15 px below panelY gives (15 + 50) / 20 = index 3.
            int index = (int)((mouseY - panelY + scrollAmount) / ROW_HEIGHT);
            if (index >= 0 && index < filteredEntries.size()) {
                openRequirementScreen(filteredEntries.get(index));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Wheel up (positive scrollY) lowers the offset by 40 px, two rows, per notch; the event
        // is always consumed.
        scrollAmount -= scrollY * ROW_HEIGHT * 2;
        clampScroll();
        return true;
    }

    @Override
    public void onClose() {
        // Cancel and the default Escape handling both return to the parent, not to a builder.
        Minecraft.getInstance().setScreen(parentScreen);
    }

    /**
     * Keeps a single-player world running while browsing.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
