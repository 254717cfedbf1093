/*
 * Collects mob entity IDs, each paired with a positive count, and hands them to a
 * MobBountiesRequirement when the builder moves on. The user either types an ID and a count and
 * presses Add, or picks a mob in MobBrowserScreen, whose callback writes into the same mobs map.
 * After every change to the map, refreshMobListWidgets rebuilds one remove button per visible row.
 * Each frame, renderMobsPanel draws the matching rows by walking the map's keys in the same order.
 * init must run before render, because it creates the edit boxes and sets the layout and panel
 * geometry that drawing reads.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.client.screen.MobBrowserScreen;
import fox.mods.access_denied.client.screen.widget.ImageButton;
import fox.mods.access_denied.requirement.MobBountiesRequirement;
import fox.mods.access_denied.utils.RegistriesUtils;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;

/**
 * Builder screen for configuring mob-bounty requirements.
 *
 * <p>Players provide a sequence of {@code (entity ID, count)} pairs.
 * Entity IDs may be typed directly into the ID field or picked from the
 * client-side mob-browser.</p>
 */
public final class BuilderMobBountiesScreen extends BuilderScreen {

    // ------------------------------------------------------------------
    // Icons & assets
    // ------------------------------------------------------------------
    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;
    private static final ResourceLocation BOOK_ICON   = ScreenUtils.BOOK_ICON;

    // ------------------------------------------------------------------
    // Dimensions
    // ------------------------------------------------------------------
    private final int imageWidth  = 176;
    /**
     * Footer buttons sit at topPos + imageHeight - 24, which is 100 px below the top for this 124
     * px panel, inside the 28 px footer band.
     */
    private final int imageHeight = 124;

    // ------------------------------------------------------------------
    // Layout & colors
    // ------------------------------------------------------------------
    private static final int HEADER_HEIGHT       = 26;
    private static final int FOOTER_HEIGHT       = 28;
    private static final int CORNER_LENGTH       = 8;

    private static final int ACCENT_COLOR        = 0xFF8F5A8F;
    private static final int TEXT_INPUT_GLOW     = 0xFF8F5A8F;
    private static final int HEADER_BG           = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP      = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM   = 0xFF181818;
    private static final int INPUT_BG            = 0xFF080808;
    private static final int BORDER_COLOR        = 0xFF444444;
    private static final int TEXT_TITLE          = 0xFFE0E0E0;
    private static final int TEXT_MUTED          = 0xFF999999;

    // ------------------------------------------------------------------
    // Position
    // ------------------------------------------------------------------
    private int leftPos;
    private int topPos;

    // ------------------------------------------------------------------
    // Animation / feedback state
    // ------------------------------------------------------------------
    private long openTimeMs = -1;
    /**
     * openTimeMs is stamped in init, and ScreenUtils.fadeIn measures its 250 ms fade from that
     * stamp.
     */
    private static final long FADE_IN_MS = 250;

    /**
     * triggerError stamps lastErrorTimeMs only when it reports a real error. Both fields are read
     * by renderFancyError every frame.
     */
    private long lastErrorTimeMs = -1;
    private boolean hasActiveError = false;

    // ------------------------------------------------------------------
    // Mobs panel
    // ------------------------------------------------------------------
    private final List<Button> mobEntryButtons = new ArrayList<>();

    /**
     * Right-side panel geometry is computed in init from the screen size. panelWidth caps the
     * panel width, and panelMaxRows caps how many entries get their own row and remove button.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelMaxRows;
    private static final int PANEL_ROW_HEIGHT        = 18;
    private static final int PANEL_HEADER_HEIGHT     = 16;
    private static final int PANEL_REMOVE_BTN_SIZE   = 14;
    /**
     * When the panel is narrower than 60 px, no rows, remove buttons or panel background are
     * drawn.
     */
    private static final int PANEL_MIN_WIDTH         = 60;

    // ------------------------------------------------------------------
    // Widgets
    // ------------------------------------------------------------------
    private EditBox mobInput;
    private EditBox countInput;

    // ------------------------------------------------------------------
    // Data
    // ------------------------------------------------------------------
    private final Map<String, Integer> mobs = new HashMap<>();

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------
    public BuilderMobBountiesScreen(BuilderContext context) {
        super(Component.translatable("gui.access_denied.builder_mob_bounties.title"), context);
    }

    // ------------------------------------------------------------------
    // Init
    // ------------------------------------------------------------------
    @Override
    protected void init() {
        super.init();
        // The stamp is reset each time init runs, so the fade plays again on every re-init.
        this.openTimeMs = System.currentTimeMillis();

        // Centres the main panel. imageWidth is 176, so a 480-wide screen gives
        // leftPos (480 - 176) / 2 = 152.
        this.leftPos = (this.width  - this.imageWidth)  / 2;
        this.topPos  = (this.height - this.imageHeight) / 2;

        // ── Action buttons ────────────────────────────────────────────
        this.addNextButton(leftPos + 65, topPos + imageHeight - 24);
        this.addSkipButton(leftPos + 118, topPos + imageHeight - 24);

        // ── Input row ─────────────────────────────────────────────────
        this.mobInput = new EditBox(font, leftPos + 5, topPos + 51, 130, 18, Component.literal("minecraft:zombie"));
        this.mobInput.setMaxLength(8192);
        this.mobInput.setHint(Component.literal("minecraft:zombie"));
        this.addRenderableWidget(mobInput);

        this.countInput = new EditBox(font, leftPos + 5, topPos + 71, 130, 18, Component.literal("50"));
        this.countInput.setMaxLength(8192);
        this.countInput.setHint(Component.literal("50"));
        this.addRenderableWidget(countInput);

        // The book button spans y 60 to 80, which centres it on the two stacked inputs covering y
        // 51 to 89. It opens the mob browser.
        this.addRenderableWidget(new ImageButton(
                leftPos + 5 + 138 + 2, topPos + 60, 20, 20,
                BOOK_ICON,
                b -> openMobBrowser()
        ));

        this.addRenderableWidget(Button.builder(
                Component.translatable("gui.access_denied.builder_itemskey_add"), b -> {
                    // The checks run in a fixed order: duplicate ID first, then a null count or a
                    // blank ID, then a non-positive count. The first failing check shows its
                    // message, plays the refusal sound and leaves the map unchanged. For example,
                    // an ID already in the map with count text "abc" reports "Already added!", not
                    // "Blank entry!".
                    Integer countValue = ScreenUtils.parseIntSafe(countInput.getValue());
                    String mobValue = mobInput.getValue();

                    if (mobs.containsKey(mobValue)) {
                        triggerError(Component.literal("Already added!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                        return;
                    }

                    // A null result from parseIntSafe is reported the same way as a blank ID.
                    if (countValue == null || mobValue.isBlank()) {
                        triggerError(Component.literal("Blank entry!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                        return;
                    }

                    // Counts such as "0" or "-5" are refused here, so every count stored through
                    // this button is at least 1.
                    if (countValue <= 0) {
                        triggerError(Component.literal("Invalid entry!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                        return;
                    }

                    // On success the message is cleared and the error flag is dropped, without
                    // stamping a new error time.
                    triggerError(Component.empty(), false);
                    // The ID is stored exactly as typed, with no trimming, so "minecraft:zombie "
                    // with a trailing space is a different key from "minecraft:zombie".
                    mobs.put(mobValue, countValue);
                    Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                    countInput.setValue("");
                    mobInput.setValue("");
                    // Rebuilds the remove buttons so the new entry gets one, provided it falls
                    // within panelMaxRows.
                    refreshMobListWidgets();
                }
        ).bounds(leftPos + 13, topPos + imageHeight - 24, 45, 20).build());

        // ── Mobs panel layout (right side) ────────────────────────────
        this.panelX = leftPos + imageWidth + 10;
        this.panelY = topPos;

        int availW = this.width - panelX - 10;
        // The width is clamped to at most 150 px and at least 0. For example, at screen width 480,
        // panelX is 152 + 176 + 10 = 338 and availW is 132. At width 300, availW is 42, which is
        // below PANEL_MIN_WIDTH, so the panel is hidden.
        this.panelWidth = Math.max(0, Math.min(150, availW));

        int availH = this.height - panelY - 10;
        // Rows that fit below the panel header with the overflow row, the 6px padding and a 10px
        // bottom margin. For height 270, topPos is 73, availH is 187 and (187 - 16 - 18 - 6) / 18
        // = 8 rows.
        this.panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT - PANEL_ROW_HEIGHT - 6) / PANEL_ROW_HEIGHT);

        // Called only after the panel geometry is set, because the button positions depend on it.
        // The mobs map outlives repeated init calls, so its remove buttons are recreated here each
        // time.
        refreshMobListWidgets();
    }

    // ------------------------------------------------------------------
    // Validation
    // ------------------------------------------------------------------
    @Override
    public Component validate() {
        // A null return means the step is valid. Otherwise the refusal sound plays and the
        // returned text is the error.
        if (mobs.isEmpty()) {
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return Component.literal("List is empty!");
        }
        return null;
    }

    // ------------------------------------------------------------------
    // Rendering
    // ------------------------------------------------------------------
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // ── Panel background ──────────────────────────────────────────
        this.renderPanel(g);

        // The panel background and the mobs panel are drawn before super.render so the widgets,
        // the per-row remove buttons among them, paint over them.
        this.renderMobsPanel(g, mouseX, mouseY);
        // Widgets are drawn next, then the header text and the content hint are painted on top of
        // them.
        super.render(g, mouseX, mouseY, partialTicks);
        this.renderHeaderContent(g);
        this.renderContentArea(g, mouseX, mouseY);

        // The error overlay reads the flag and time kept by triggerError. fadeIn is the last draw
        // call and uses the stamp taken in init.
        ScreenUtils.renderFancyError(g, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, font, this);

        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
    }

    /**
     * Draws a 26 px header, a content gradient and a 28 px footer. For this 124 px panel the
     * gradient runs from y + 27 to y + 96.
     */
    private void renderPanel(GuiGraphics g) {
        int x = leftPos;
        int y = topPos;
        int w = imageWidth;
        int h = imageHeight;

        // Main background
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        // The gradient starts one pixel below the header, leaving that row for the accent line
        // drawn next.
        g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + h - FOOTER_HEIGHT,
                CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
        g.fill(x, y + h - FOOTER_HEIGHT, x + w, y + h, HEADER_BG);

        // Accent lines
        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + h - FOOTER_HEIGHT, x + w - 4, y + h - FOOTER_HEIGHT + 1, ACCENT_COLOR);

        // ── Background input fields ───────────────────────────────────
        g.fill(x + 4, mobInput.getY() - 2, mobInput.getX() + mobInput.getWidth() + 2, mobInput.getY() + mobInput.getHeight() + 2, INPUT_BG);
        g.fill(x + 4, countInput.getY() - 2, countInput.getX() + countInput.getWidth() + 2, countInput.getY() + countInput.getHeight() + 2, INPUT_BG);

        // Border
        g.fill(x, y, x + w, y + 1, BORDER_COLOR);
        g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
        g.fill(x, y, x + 1, y + h, BORDER_COLOR);
        g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);

        // Corner accents
        g.fill(x, y, x + CORNER_LENGTH, y + 1, ACCENT_COLOR);
        g.fill(x, y, x + 1, y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y, x + w, y + 1, ACCENT_COLOR);
        g.fill(x + w - 1, y, x + w, y + CORNER_LENGTH, ACCENT_COLOR);
        g.fill(x, y + h - 1, x + CORNER_LENGTH, y + h, ACCENT_COLOR);
        g.fill(x, y + h - CORNER_LENGTH, x + 1, y + h, ACCENT_COLOR);
        g.fill(x + w - CORNER_LENGTH, y + h - 1, x + w, y + h, ACCENT_COLOR);
        g.fill(x + w - 1, y + h - CORNER_LENGTH, x + w, y + h, ACCENT_COLOR);
    }

    /**
     * The title underline is as wide as the measured title. The badge's x subtracts its measured
     * width, so text like "Added: 3" ends 12 px from the right edge.
     */
    private void renderHeaderContent(GuiGraphics g) {
        g.drawString(this.font, this.title, leftPos + 12, topPos + 12, TEXT_TITLE, false);
        int titleW = this.font.width(this.title);
        g.fill(leftPos + 12, topPos + 22, leftPos + 12 + titleW, topPos + 23, ACCENT_COLOR);

        // Count badge in top-right corner
        Component countLabel = Component.literal("Added: " + mobs.size());
        int countW = this.font.width(countLabel);
        g.drawString(this.font, countLabel,
                leftPos + imageWidth - 12 - countW, topPos + 12, ACCENT_COLOR, false);
    }

    /**
     * The hover test uses strict bounds, so only pixels 13 to 23 past leftPos count as inside. The
     * highlight box extends 2 px beyond the 12 px icon on each side.
     */
    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // "What is this?" hint with search icon
        boolean iconHovered = mouseX > leftPos + 12 && mouseX < leftPos + 24
                && mouseY > topPos + 30 && mouseY < topPos + 42;
        if (iconHovered) {
            g.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
        }
        g.blit(SEARCH_ICON, leftPos + 12, topPos + 30, 0.0F, 0.0F, 12, 12, 12, 12);
        g.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"),
                leftPos + 28, topPos + 32, TEXT_MUTED, false);

        // The two tooltip lines are drawn as two separate tooltips, the second 10 px lower.
        if (iconHovered) {
            g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_mob_bounties.tooltip_1"), mouseX, mouseY);
            g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_mob_bounties.tooltip_2"), mouseX, mouseY + 10);
        }

        ScreenUtils.drawInputOutline(g, mobInput, TEXT_INPUT_GLOW);
        ScreenUtils.drawInputOutline(g, countInput, TEXT_INPUT_GLOW);
    }

    // ------------------------------------------------------------------
    // Mobs panel
    // ------------------------------------------------------------------

    /** Rebuilds the per-row remove buttons for the current {@link #mobs} map. */
    private void refreshMobListWidgets() {
        // Old buttons are taken off the screen before the list is cleared; otherwise they would
        // stay drawn and clickable at stale rows.
        for (Button button : mobEntryButtons) this.removeWidget(button);
        mobEntryButtons.clear();

        // Matches the conditions under which no rows can be shown. With panelMaxRows at 0, every
        // entry counts as overflow and none gets a button.
        if (panelWidth < PANEL_MIN_WIDTH || panelMaxRows < 1) return;

        int visibleCount = Math.min(mobs.size(), panelMaxRows);
        int i = 0;
        // Walks keySet in the same order as renderMobsPanel and stops at the same visibleCount, so
        // the i-th button lines up with the i-th drawn row. HashMap order can change after a put
        // or remove, which is why every change calls this method.
        for (String mob : mobs.keySet()) {
            if (i >= visibleCount) break;

            int rowY = panelY + PANEL_HEADER_HEIGHT + i * PANEL_ROW_HEIGHT;
            // With a 150 px panel, the button sits at panelX + 132. btnY centres the 14 px button
            // in the 18 px row, 2 px from the row top.
            int btnX = panelX + panelWidth - PANEL_REMOVE_BTN_SIZE - 4;
            int btnY = rowY + (PANEL_ROW_HEIGHT - PANEL_REMOVE_BTN_SIZE) / 2;

            // The lambda captures the key, not the row index. After a removal the list is rebuilt,
            // so the remaining rows and buttons shift up together.
            Button removeButton = Button.builder(Component.literal("x"), b -> {
                        mobs.remove(mob);
                        refreshMobListWidgets();
                    })
                    .bounds(btnX, btnY, PANEL_REMOVE_BTN_SIZE, PANEL_REMOVE_BTN_SIZE)
                    .build();

            this.addRenderableWidget(removeButton);
            mobEntryButtons.add(removeButton);
            i++;
        }
    }

    /**
     * Draws the right-side mob list panel, including per-row icons, mob names,
     * counts, and tooltips for truncated names.
     */
    private void renderMobsPanel(GuiGraphics g, int mouseX, int mouseY) {
        // Only the width is checked. With no room for rows, the panel still draws its header and
        // an overflow line.
        if (panelWidth < PANEL_MIN_WIDTH) return;

        int visibleCount = Math.min(mobs.size(), panelMaxRows);
        boolean hasOverflow = mobs.size() > visibleCount;
        // At least one row is always reserved, so "(none yet)" fits when the map is empty. Three
        // entries with room for 8 give a panel height of 16 + 3 * 18 + 6 = 76. Ten entries with
        // room for 8 give 9 rows, the last for the overflow line.
        int rowsToShow = Math.max(1, visibleCount + (hasOverflow ? 1 : 0));
        int panelH = PANEL_HEADER_HEIGHT + rowsToShow * PANEL_ROW_HEIGHT + 6;

        // Background + border
        g.fill(panelX, panelY, panelX + panelWidth, panelY + panelH, 0xEE141414);
        g.fill(panelX, panelY, panelX + panelWidth, panelY + 1, ACCENT_COLOR);
        g.fill(panelX, panelY, panelX + 1, panelY + panelH, ACCENT_COLOR);
        g.fill(panelX + panelWidth - 1, panelY, panelX + panelWidth, panelY + panelH, ACCENT_COLOR);
        g.fill(panelX, panelY + panelH - 1, panelX + panelWidth, panelY + panelH, ACCENT_COLOR);

        // Header
        g.fill(panelX, panelY, panelX + panelWidth, panelY + PANEL_HEADER_HEIGHT, HEADER_BG);
        g.fill(panelX, panelY + PANEL_HEADER_HEIGHT - 1, panelX + panelWidth, panelY + PANEL_HEADER_HEIGHT, ACCENT_COLOR);
        g.drawString(this.font, Component.literal("Added Mobs"), panelX + 6, panelY + 4, TEXT_TITLE, false);

        if (mobs.isEmpty()) {
            g.drawString(this.font, Component.literal("(none yet)"),
                    panelX + 6, panelY + PANEL_HEADER_HEIGHT + 5, TEXT_MUTED, false);
        }

        // With a 150 px panel this is 118, and the name is later cut to 118 - 18 = 100 px.
        int nameMaxWidth = panelWidth - PANEL_REMOVE_BTN_SIZE - 18;
        Component hoverTooltip = null;

        int i = 0;
        for (String mob : mobs.keySet()) {
            if (i >= visibleCount) break;

            Integer count = mobs.get(mob);
            int rowY = panelY + PANEL_HEADER_HEIGHT + i * PANEL_ROW_HEIGHT;
            // Odd rows get a faint stripe so adjacent entries are easy to tell apart.
            if (i % 2 == 1) {
                g.fill(panelX + 1, rowY, panelX + panelWidth - 1, rowY + PANEL_ROW_HEIGHT, 0x11FFFFFF);
            }

            // Mob icon (spawn egg when available, otherwise a fallback item)
            ItemStack iconStack = mobIcon(mob);

            // Mob name
            String mobName = RegistriesUtils.getMobNameFromRegistryName(mob);
            // When RegistriesUtils returns no name, the raw ID is shown instead.
            if (mobName == null) mobName = mob;

            int iconX = panelX + 4;
            int iconY = rowY + 1;

            g.renderItem(iconStack, iconX, iconY);

            // Count overlay
            String countLabel = ScreenUtils.formatCount(count);
            // The z translation moves the count text in front of the item drawn just before, so
            // the icon does not hide it. The text is right-aligned to end at iconX + 17.
            g.pose().pushPose();
            g.pose().translate(0.0f, 0.0f, 200.0f);
            g.drawString(this.font, countLabel,
                    iconX + 17 - this.font.width(countLabel), iconY + 9, 0xFFFFFF, true);
            g.pose().popPose();

            // Name text (truncated if needed)
            int textX = iconX + 16 + 4;
            // When the name needs truncating, display differs from mobName, and the check below
            // uses that difference to decide whether to show a tooltip.
            String display = ScreenUtils.truncateForWidth(mobName, nameMaxWidth - 18, font);
            g.drawString(this.font, display, textX, rowY + 5, 0xFFCCCCCC, false);

            // Tooltip on hover
            boolean rowHovered = mouseX >= panelX + 4 && mouseX <= panelX + panelWidth - PANEL_REMOVE_BTN_SIZE - 6
                    && mouseY >= rowY && mouseY <= rowY + PANEL_ROW_HEIGHT;
            // The hover area stops short of the remove-button column. A full "name: count" tooltip
            // is offered only for truncated names.
            if (rowHovered && !display.equals(mobName)) {
                hoverTooltip = Component.literal(mobName + ": " + count);
            }

            i++;
        }

        // With 10 entries and room for 8 rows, this prints "+2 more..." in the row at index 8.
        if (hasOverflow) {
            int overflow = mobs.size() - visibleCount;
            int rowY = panelY + PANEL_HEADER_HEIGHT + visibleCount * PANEL_ROW_HEIGHT;
            g.drawString(this.font, "+" + overflow + " more...",
                    panelX + 6, rowY + 5, TEXT_MUTED, false);
        }

        // The tooltip is drawn after all rows, so it is not covered by later row stripes or text.
        if (hoverTooltip != null) {
            g.renderTooltip(this.font, hoverTooltip, mouseX, mouseY);
        }
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    /** Resolves a display {@link ItemStack} for the given mob entity ID. */
    private ItemStack mobIcon(String mobRegistryId) {
        // A malformed string gives a null id and an unknown ID gives no registry entry; both end
        // with the barrier item.
        ResourceLocation id = ResourceLocation.tryParse(mobRegistryId);
        EntityType<?> type = (id == null) ? null
                : BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);

        if (type != null) {
            // The spawn egg is preferred. Failing that, the fallback table from MobBrowserScreen
            // is tried, and then the barrier item.
            SpawnEggItem egg = SpawnEggItem.byId(type);
            if (egg != null) return new ItemStack(egg);

            Item fallback = MobBrowserScreen.NO_SPAWN_EGG_FALLBACKS.get(type);
            if (fallback != null) return new ItemStack(fallback);
        }
        return new ItemStack(Items.BARRIER);
    }

    /**
     * A false isError sets the message and clears the flag but keeps the old timestamp. Callers
     * pass Component.empty() for that case.
     */
    private void triggerError(Component message, boolean isError) {
        this.setError(message);
        this.hasActiveError = isError;
        if (isError) this.lastErrorTimeMs = System.currentTimeMillis();
    }

    // ------------------------------------------------------------------
    // Context
    // ------------------------------------------------------------------
    @Override
    protected void applyToContext(BuilderContext context) {
        // The requirement gets its own copy of the map, so later edits to mobs on this screen do
        // not change it.
        context.addRequirement(new MobBountiesRequirement(new HashMap<>(mobs)));
    }
    
    // ------------------------------------------------------------------
    // Misc
    // ------------------------------------------------------------------
    @Override public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}
    /**
     * Returning false keeps a single-player world running while this screen is open.
     */
    @Override public boolean isPauseScreen() { return false; }

    /**
     * The browser gets this screen, a snapshot of the current IDs, and a callback that adds the
     * chosen mob to the map.
     */
    private void openMobBrowser() {
        Minecraft.getInstance().setScreen(new MobBrowserScreen(
                this,
                new HashSet<>(mobs.keySet()),
                (mobId, count) -> {
                    // The set given to the browser is a snapshot, so duplicates are checked again
                    // against the live map.
                    if (mobs.containsKey(mobId)) {
                        triggerError(Component.literal("Already added!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                        return;
                    }

                    triggerError(Component.empty(), false);
                    // The count is stored as the browser supplies it; this callback applies none
                    // of the Add button's count checks.
                    mobs.put(mobId, count);
                    Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                    refreshMobListWidgets();
                }
        ));
    }
}
