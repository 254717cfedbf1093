/*
 * A builder step that collects potion effect ids, each paired with an amplifier, and turns them
 * into an EffectsRequirement. Entries arrive either from the two text boxes through the Add button
 * or from EffectBrowserScreen, which returns an id and amplifier through a callback. Both paths
 * reject ids already in the map, store the new entry in effects, and call
 * refreshEffectListWidgets. That method rebuilds one remove button per visible side-panel row, and
 * renderEffectsPanel draws the rows by walking the same map in the same order. validate requires
 * at least one entry, and applyToContext hands over a copy of the map.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.client.screen.EffectBrowserScreen;
import fox.mods.access_denied.client.screen.widget.ImageButton;
import fox.mods.access_denied.requirement.EffectsRequirement;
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
import net.minecraft.world.effect.MobEffect;

public final class BuilderEffectsScreen extends BuilderScreen {
    private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;
    private static final ResourceLocation BOOK_ICON = ScreenUtils.BOOK_ICON;
    private final int imageWidth = 176;
    /**
     * The height of 124 leaves room for two input rows, and footerStart is 124 - 28 = 96.
     */
    private final int imageHeight = 124;
    private static final int HEADER_HEIGHT = 26;
    private static final int FOOTER_HEIGHT = 28;
    
    private static final int CORNER_LENGTH = 8;
    private static final int ACCENT_COLOR = 0xFF8F5A8F;
    private static final int TEXT_INPUT_GLOW = 0xFF8F5A8F;
    private static final int HEADER_BG = 0xFF0E0E0E;
    private static final int CONTENT_BG_TOP = 0xFF141414;
    private static final int CONTENT_BG_BOTTOM = 0xFF181818;
    private static final int INPUT_BG = 0xFF080808;
    private static final int BORDER_COLOR = 0xFF444444;
    private static final int TEXT_TITLE = 0xFFE0E0E0;
    private static final int TEXT_MUTED = 0xFF999999;
    private int leftPos;
    private int topPos;
    private long openTimeMs = -1;
    private static final long FADE_IN_MS = 250;
    private long lastErrorTimeMs = -1;

    private boolean hasActiveError = false;
    /**
     * Remove buttons currently registered as widgets. They are kept so refreshEffectListWidgets
     * can take every old one out before building new ones; otherwise old buttons would stay
     * clickable at stale rows.
     */
    private final List<Button> effectEntryButtons = new ArrayList<>();
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelMaxRows;
    private static final int PANEL_ROW_HEIGHT = 18;
    private static final int PANEL_HEADER_HEIGHT = 16;
    private static final int PANEL_REMOVE_BTN_SIZE = 14;
    private static final int PANEL_MIN_WIDTH = 60;
    private EditBox effectInput;
    private EditBox amplifierInput;
    /**
     * Maps effect id text to its amplifier. Keys are stored exactly as typed or as returned by the
     * browser, so two different strings are two separate entries.
     */
    private final Map<String, Integer> effects = new HashMap<>();

    public BuilderEffectsScreen(BuilderContext context) {
        super(Component.translatable("gui.access_denied.builder_effects.title"), context);
    }

    @Override
    protected void init() {
        super.init();
        openTimeMs = System.currentTimeMillis();
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
        addNextButton(leftPos + 65, topPos + imageHeight - 24);
        addSkipButton(leftPos + 118, topPos + imageHeight - 24);
        // The id box is 130 px wide, which leaves room at x+145 for the 20 px browser button.
        effectInput = new EditBox(this.font, leftPos + 5, topPos + 51, 130, 18, Component.literal("minecraft:strength"));
        effectInput.setMaxLength(8192);
        effectInput.setHint(Component.literal("minecraft:strength"));
        addRenderableWidget(effectInput);
        amplifierInput = new EditBox(this.font, leftPos + 5, topPos + 71, 130, 18, Component.literal("2"));
        // Three characters are enough for 255, the largest amplifier Add accepts.
        amplifierInput.setMaxLength(3);
        amplifierInput.setHint(Component.literal("2"));
        addRenderableWidget(amplifierInput);
        // Opens the effect browser; whatever it selects is added through the callback in
        // openEffectBrowser.
        addRenderableWidget(new ImageButton(leftPos + 5 + 138 + 2, topPos + 60, 20, 20, BOOK_ICON, b -> openEffectBrowser()
        ));
        addRenderableWidget(Button.builder(Component.translatable("gui.access_denied.builder_itemskey_add"), (b) -> {
                    Integer amplifierValue = ScreenUtils.parseIntSafe(amplifierInput.getValue());
                    String effectValue = effectInput.getValue();
                    // The duplicate check runs first, so an id already in the map is refused even
                    // when the amplifier box is empty or invalid.
                    if (this.effects.containsKey(effectValue)) {
                        triggerError(Component.literal("Already added!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                    } else if (amplifierValue == null || effectValue.isBlank()) {
                        triggerError(Component.literal("Blank entry!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                    } else if (amplifierValue <= 0 || amplifierValue > 255) {
                        triggerError(Component.literal("Invalid entry!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                    } else {
                        triggerError(Component.empty(), false);
                        this.effects.put(effectValue, amplifierValue);
                        Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                        amplifierInput.setValue("");
                        effectInput.setValue("");
                        // Rebuilds the remove buttons so the new entry gets one if a visible row
                        // is free.
                        refreshEffectListWidgets();
                    }
                })
                .bounds(leftPos + 13, topPos + imageHeight - 24, 45, 20)
                .build());
        panelX = leftPos + imageWidth + 10;
        panelY = topPos;
        int availW = width - panelX - 10;
        panelWidth = Math.max(0, Math.min(150, availW));
        int availH = height - panelY - 10;
        // One extra row plus 6 px is held back below the visible rows, for the "+N more..." line
        // and the panel's bottom padding. With height 270, topPos is 73 and availH is 187, giving
        // (187 - 16 - 18 - 6) / 18 = 8 rows.
        panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT - PANEL_ROW_HEIGHT - 6) / PANEL_ROW_HEIGHT);
        // Runs on every init, so entries kept in the map get fresh remove buttons at the current
        // panel position.
        refreshEffectListWidgets();
    }
    
    @Override
    public Component validate() {
        // Any entry satisfies this check. An empty map plays the rejection sound and returns the
        // message; otherwise null is returned.
        if (this.effects.isEmpty()) {
            Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
            return Component.literal("List is empty!");
        }
        return null;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        renderPanel(g);
        // The effects panel is drawn before the widgets so its per-row remove buttons appear on
        // top of it. The error and fade overlays come last.
        renderEffectsPanel(g, mouseX, mouseY);
        // The panel is drawn before super.render, so the row remove buttons land on top of it.
        super.render(g, mouseX, mouseY, partialTicks);
        renderHeaderContent(g);
        renderContentArea(g, mouseX, mouseY);
        ScreenUtils.renderFancyError(g, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, font, this);
        ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
    }

    private void renderPanel(GuiGraphics g) {
        int x = leftPos;
        int y = topPos;
        int w = imageWidth;
        int h = imageHeight;
        int footerStart = h - FOOTER_HEIGHT;
        g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
        g.fillGradient(
                x, y + HEADER_HEIGHT + 1,
                x + w, y + footerStart,
                CONTENT_BG_TOP,
                CONTENT_BG_BOTTOM
        );
        g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);
        g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
        g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);
        ScreenUtils.drawInputDarkerBg(g, x, y, effectInput, INPUT_BG);
        ScreenUtils.drawInputDarkerBg(g, x, y, amplifierInput, INPUT_BG);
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

    private void renderHeaderContent(GuiGraphics g) {
        g.drawString(
                this.font,
                this.title,
                leftPos + 12,
                topPos + 12,
                TEXT_TITLE,
                false
        );
        int titleW = this.font.width(this.title);
        g.fill(
                leftPos + 12,
                topPos + 22,
                leftPos + 12 + titleW,
                topPos + 23,
                ACCENT_COLOR
        );
        // Counts every entry, including entries beyond the panel's visible rows.
        Component countLabel = Component.literal("Added: " + effects.size());
        int countW = this.font.width(countLabel);
        g.drawString(
                this.font,
                countLabel,
                leftPos + imageWidth - 12 - countW,
                topPos + 12,
                ACCENT_COLOR,
                false
        );
    }

    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
        // Because the comparisons are strict, the hover area excludes the icon's top and left edge
        // pixels.
        boolean iconHovered = mouseX > leftPos + 12 &&
                mouseX < leftPos + 12 + 12 &&
                mouseY > topPos + 30 &&
                mouseY < topPos + 30 + 12;
        if (iconHovered) {
            g.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
        }
        g.blit(SEARCH_ICON, leftPos + 12, topPos + 30, 0, 0, 12, 12, 12, 12);
        g.drawString(
                this.font,
                Component.translatable("gui.access_denied.label_what_is_this"),
                leftPos + 28,
                topPos + 32,
                TEXT_MUTED,
                false
        );
        if (iconHovered) {
            g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_effects.tooltip_1"), mouseX, mouseY);
            // The second tooltip is drawn 10 px lower, so it reads as a second line.
            g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_effects.tooltip_2"), mouseX, mouseY + 10);
        }
        ScreenUtils.drawInputOutline(g, effectInput, TEXT_INPUT_GLOW);
        ScreenUtils.drawInputOutline(g, amplifierInput, TEXT_INPUT_GLOW);
    }

    private void refreshEffectListWidgets() {
        // Old buttons are removed from the screen before the list is cleared, because clearing the
        // list alone would leave them registered.
        for (Button button : effectEntryButtons) removeWidget(button);
        effectEntryButtons.clear();
        // When the panel is narrower than 60 px or has no row, no buttons are built; entries then
        // stay in the map with no remove button.
        if (panelWidth < PANEL_MIN_WIDTH || panelMaxRows < 1) return;
        // Only the first panelMaxRows keys in map iteration order get buttons. These are the same
        // keys renderEffectsPanel draws as rows, as long as the map is unchanged in between.
        int visibleCount = Math.min(effects.size(), panelMaxRows);
        int i = 0;
        for (var effect : effects.keySet()) {
            if (i >= visibleCount) break;
            // Removing this effect rebuilds all buttons, so the rows below move up one slot.
            int rowY = panelY + PANEL_HEADER_HEIGHT + i * PANEL_ROW_HEIGHT;
            // The button sits 4 px inside the panel's right edge. Its y is 2 px below the row top,
            // which centres the 14 px button in the 18 px row.
            int btnX = panelX + panelWidth - PANEL_REMOVE_BTN_SIZE - 4;
            int btnY = rowY + 2;
            Button removeButton = Button.builder(Component.literal("x"), b -> {
                        // The lambda captures the key string for this row. Removing it and
                        // rebuilding shifts every later entry up one slot.
                        this.effects.remove(effect);
                        refreshEffectListWidgets();
                    })
                    .bounds(btnX, btnY, PANEL_REMOVE_BTN_SIZE, PANEL_REMOVE_BTN_SIZE)
                    .build();
            addRenderableWidget(removeButton);
            effectEntryButtons.add(removeButton);
            i++;
        }
    }

    private void renderEffectsPanel(GuiGraphics g, int mouseX, int mouseY) {
        // Only the width is checked here. With zero rows the panel still draws its header and, if
        // entries exist, the overflow line.
        if (panelWidth < PANEL_MIN_WIDTH) return;
        int visibleCount = Math.min(effects.size(), panelMaxRows);
        boolean hasOverflow = effects.size() > visibleCount;
        // At least one row is reserved so "(none yet)" fits. For example, 10 entries with 8 rows
        // give 9 rows and panelH = 16 + 9 * 18 + 6 = 184.
        int rowsToShow = Math.max(1, visibleCount + (hasOverflow ? 1 : 0));
        int panelH = PANEL_HEADER_HEIGHT + rowsToShow * PANEL_ROW_HEIGHT + 6;
        g.fill(panelX, panelY, panelX + panelWidth, panelY + panelH, 0xEE141414);
        g.fill(panelX, panelY, panelX + panelWidth, panelY + 1, ACCENT_COLOR);
        g.fill(panelX, panelY, panelX + 1, panelY + panelH, ACCENT_COLOR);
        g.fill(panelX + panelWidth - 1, panelY, panelX + panelWidth, panelY + panelH, ACCENT_COLOR);
        g.fill(panelX, panelY + panelH - 1, panelX + panelWidth, panelY + panelH, ACCENT_COLOR);
        g.fill(panelX, panelY, panelX + panelWidth, panelY + PANEL_HEADER_HEIGHT, HEADER_BG);
        g.fill(panelX, panelY + PANEL_HEADER_HEIGHT - 1, panelX + panelWidth, panelY + PANEL_HEADER_HEIGHT, ACCENT_COLOR);
        g.drawString(this.font, Component.literal("Added Effects"), panelX + 6, panelY + 4, TEXT_TITLE, false);
        if (effects.isEmpty()) {
            g.drawString(this.font, Component.literal("(none yet)"), panelX + 6, panelY + PANEL_HEADER_HEIGHT + 5, TEXT_MUTED, false);
        }
        // The name area excludes the remove button plus 18 px of margins; a further 18 px is taken
        // off when truncating below.
        int nameMaxWidth = panelWidth - PANEL_REMOVE_BTN_SIZE - 18;
        Component hoverTooltip = null;
        int i = 0;
        for (var effect : effects.keySet()) {
            if (i >= visibleCount) break;
            Integer amplifier = effects.get(effect);
            int rowY = panelY + PANEL_HEADER_HEIGHT + i * PANEL_ROW_HEIGHT;
            // Odd rows get a faint light stripe so adjacent entries can be told apart.
            if ((i % 2) == 1) g.fill(panelX + 1, rowY, panelX + panelWidth - 1, rowY + PANEL_ROW_HEIGHT, 0x11FFFFFF);
            // Icon
            ResourceLocation id = ResourceLocation.tryParse(effect);
            ResourceLocation icon = null;
            String displayName = "Unknown";
            if (id != null) {
                icon = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/mob_effect/" + id.getPath() + ".png");
                MobEffect mobEffect = BuiltInRegistries.MOB_EFFECT.get(id);
                if (mobEffect != null) displayName = mobEffect.getDisplayName().getString();
            }
            int iconX = panelX + 4;
            int iconY = rowY + 1;
            if (icon != null) g.blit(icon, iconX, iconY, 0, 0, 16, 16, 16, 16);

            // The Roman numeral is used while it is short. A numeral of three or more characters
            // is replaced by formatCount's text.
            String countLabel = RegistriesUtils.toRoman(amplifier);
            if (countLabel.length() >= 3) {
                countLabel = ScreenUtils.formatCount(amplifier);
            }
            g.pose().pushPose();
            // Raising z by 200 draws the level over the icon. The label is right-aligned so that
            // it ends at iconX + 17.
            g.pose().translate(0, 0, 200);
            g.drawString(
                    font,
                    countLabel,
                    (iconX + 17) - font.width(countLabel),
                    iconY + 9,
                    0xFFFFFF,
                    true
            );
            g.pose().popPose();

            int textX = iconX + 16 + 4;
            // When the name has to be shortened, the comparison below notices the difference and
            // offers the full name and amplifier as a tooltip on hover.
            String display = ScreenUtils.truncateForWidth(displayName, nameMaxWidth - 18, this.font);
            g.drawString(this.font, display, textX, rowY + 5, 0xFFCCCCCC, false);
            // The hover area stops 6 px before the remove button, so hovering the button does not
            // show the name tooltip.
            boolean rowHovered = mouseX >= panelX + 4 && mouseX <= panelX + panelWidth - PANEL_REMOVE_BTN_SIZE - 6 &&
                    mouseY >= rowY && mouseY <= rowY + PANEL_ROW_HEIGHT;
            if (rowHovered && !display.equals(displayName)) {
                hoverTooltip = Component.literal(displayName + " " + amplifier);
            }
            i++;
        }
        if (hasOverflow) {
            // Shows how many entries have no row. For example, 10 entries with 8 visible rows read
            // "+2 more...", placed in the row right after the last visible one.
            int overflow = effects.size() - visibleCount;
            int rowY = panelY + PANEL_HEADER_HEIGHT + visibleCount * PANEL_ROW_HEIGHT;
            g.drawString(this.font, "+" + overflow + " more...", panelX + 6, rowY + 5, TEXT_MUTED, false);
        }
        // The tooltip is drawn after the loop so it is on top of every row. If several rows
        // qualify, the last one wins.
        if (hoverTooltip != null) g.renderTooltip(this.font, hoverTooltip, mouseX, mouseY);
    }
    
    private void triggerError(Component message, boolean isError) {
        setError(message);
        hasActiveError = isError;
        if (isError) lastErrorTimeMs = System.currentTimeMillis();
    }

    @Override
    protected void applyToContext(BuilderContext context) {
        // Hands over a new HashMap, so later edits on this screen do not change the requirement
        // already added.
        context.addRequirement(new EffectsRequirement(new HashMap<>(this.effects)));
    }

    @Override public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}
    @Override public boolean isPauseScreen() { return false; }

    private void openEffectBrowser() {
        Minecraft.getInstance().setScreen(
                new EffectBrowserScreen(this, new HashSet<>(this.effects.keySet()), (effectId, amplifier) -> {
                    if (this.effects.containsKey(effectId)) {
                        triggerError(Component.literal("Already added!"), true);
                        Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
                    } else {
                        triggerError(Component.empty(), false);
                        this.effects.put(effectId, amplifier);
                        Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
                        refreshEffectListWidgets();
                    }
                })
        );
    }
}
