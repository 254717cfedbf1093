/*
 * Collects a map of block ids to required counts, either typed into two text fields or picked in a
 * block browser, and lists the entries in a side panel where each visible row has its own remove
 * button. The blocks map is the shared state. Every change to it is followed by
 * refreshBlockListWidgets so the remove buttons line up with the rows that renderBlocksPanel
 * draws. Both walk the map's key set in the same order and stop after panelMaxRows entries.
 * validate refuses an empty map, and applyToContext adds a BlockBountiesRequirement built from a
 * copy of the map.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.client.screen.BlockBrowserScreen;
import fox.mods.access_denied.client.screen.widget.ImageButton;
import fox.mods.access_denied.requirement.BlockBountiesRequirement;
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
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class BuilderBlockBountiesScreen extends BuilderScreen {

	private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;
	private static final ResourceLocation BOOK_ICON = ScreenUtils.BOOK_ICON;

	/**
	 * Size of the main panel. leftPos and topPos centre it, and every widget and fill is placed
	 * relative to that corner.
	 */
	private final int imageWidth = 176;
	private final int imageHeight = 124;

	private static final int HEADER_HEIGHT = 26;
	private static final int FOOTER_HEIGHT = 28;
	private static final int CORNER_LENGTH = 8;

	private static final int ACCENT_COLOR      = 0xFF8F5A8F;
	private static final int TEXT_INPUT_GLOW   = 0xFF8F5A8F;

	private static final int HEADER_BG         = 0xFF0E0E0E;
	private static final int CONTENT_BG_TOP    = 0xFF141414;
	private static final int CONTENT_BG_BOTTOM = 0xFF181818;
	private static final int INPUT_BG          = 0xFF080808;
	private static final int BORDER_COLOR      = 0xFF444444;

	private static final int TEXT_TITLE        = 0xFFE0E0E0;
	private static final int TEXT_MUTED        = 0xFF999999;

	private int leftPos, topPos;
	/**
	 * Stays -1 until init sets it. The fade-in in render is timed from this moment.
	 */
	private long openTimeMs = -1;
	private static final long FADE_IN_MS = 250;

	/**
	 * Set only when triggerError reports a real error. It is passed to renderFancyError together
	 * with hasActiveError.
	 */
	private long lastErrorTimeMs = -1;
	private boolean hasActiveError = false;

	/**
	 * Holds the remove buttons currently added to the screen, so a refresh can take them off
	 * before building new ones. Without it, old buttons would pile up on top of each other.
	 */
	private final List<Button> blockEntryButtons = new ArrayList<>();

	/**
	 * Side-panel geometry is computed in init and read by both refreshBlockListWidgets and
	 * renderBlocksPanel.
	 */
	private int panelX, panelY, panelWidth, panelMaxRows;
	private static final int PANEL_ROW_HEIGHT = 18;
	private static final int PANEL_HEADER_HEIGHT = 16;
	private static final int PANEL_REMOVE_BTN_SIZE = 14;
	private static final int PANEL_MIN_WIDTH = 60;

	private EditBox blockInput;
	private EditBox countInput;

	/**
	 * Key is the block id text as typed or as chosen in the browser; value is the required count.
	 */
	private final Map<String, Integer> blocks = new HashMap<>();

	public BuilderBlockBountiesScreen(BuilderContext context) {
		super(Component.translatable("gui.access_denied.builder_block_bounties.title"), context);
	}

	@Override
	protected void init() {
		super.init();
		openTimeMs = System.currentTimeMillis();

		// For a 480x270 screen, leftPos is (480 - 176) / 2 = 152 and topPos is (270 - 124) / 2 =
		// 73.
		leftPos = (this.width - imageWidth) / 2;
		topPos = (this.height - imageHeight) / 2;

		// Next and Skip share the footer row at imageHeight - 24 with the add button at leftPos +
		// 13.
		addNextButton(leftPos + 65, topPos + imageHeight - 24);
		addSkipButton(leftPos + 118, topPos + imageHeight - 24);

		blockInput = new EditBox(this.font, leftPos + 5, topPos + 51, 130, 18, Component.literal("minecraft:grass_block"));
		blockInput.setMaxLength(8192);
		blockInput.setHint(Component.literal("minecraft:grass_block"));
		this.addRenderableWidget(blockInput);

		countInput = new EditBox(this.font, leftPos + 5, topPos + 71, 130, 18, Component.literal("50"));
		countInput.setMaxLength(8192);
		countInput.setHint(Component.literal("50"));
		this.addRenderableWidget(countInput);

		// The browser button sits 10px right of the 130px-wide fields, at y + 60, between the two
		// rows at +51 and +71.
		int bookBtnX = leftPos + 5 + 130 + 10;
		this.addRenderableWidget(new ImageButton(
			bookBtnX, topPos + 60, 20, 20,
			BOOK_ICON,
			btn -> openBlockBrowser()
		));

		// Checks run in this order, so a duplicate id reports "Already added!" even when the count
		// is also bad. A null from parseIntSafe is reported as a blank entry, and a count of zero
		// or less is refused.
		this.addRenderableWidget(Button.builder(Component.translatable("gui.access_denied.builder_itemskey_add"), btn -> {
			Integer countValue = ScreenUtils.parseIntSafe(countInput.getValue());
			String blockValue = blockInput.getValue();
			if (blocks.containsKey(blockValue)) {
				triggerError(Component.literal("Already added!"), true);
				Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
				return;
			} else if (countValue == null || blockValue.isBlank()) {
				triggerError(Component.literal("Blank entry!"), true);
				Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
				return;
			} else if (countValue <= 0) {
				triggerError(Component.literal("Invalid entry!"), true);
				Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
				return;
			}
			// An empty message with false clears the shown error and hasActiveError, but leaves
			// lastErrorTimeMs unchanged.
			triggerError(Component.empty(), false);
			blocks.put(blockValue, countValue);
			Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
			countInput.setValue("");
			blockInput.setValue("");
			// Rebuilds the remove buttons so the new entry's row gets one, if it falls within the
			// visible rows.
			refreshBlockListWidgets();
		}).bounds(leftPos + 13, topPos + imageHeight - 24, 45, 20).build());

		// The side list sits 10px right of the main panel and is capped at 150px wide. With the
		// 480x270 example, panelX is 338, availW 132 and panelWidth 132. availH is 187, so
		// panelMaxRows is (187 - 16 - 18 - 6) / 18 = 8, leaving room for the overflow row and the
		// 6px padding.
		panelX = leftPos + imageWidth + 10;
		panelY = topPos;
		int availW = this.width - panelX - 10;
		panelWidth = Math.max(0, Math.min(150, availW));
		int availH = this.height - panelY - 10;
		panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT - PANEL_ROW_HEIGHT - 6) / PANEL_ROW_HEIGHT);

		// init can run again and recompute the layout, for example after a resize. Rebuilding here
		// recreates remove buttons for entries already in the map at the new positions.
		refreshBlockListWidgets();
	}

	/**
	 * Returns null when the step may proceed, otherwise the message to show, and plays the refusal
	 * sound.
	 */
	public Component validate() {
		if (blocks.isEmpty()) {
			Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
			return Component.literal("List is empty!");
		}
		return null;
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
		// The background and the blocks panel are drawn before super.render so the widgets, the
		// per-row remove buttons among them, appear on top of them. The fade is drawn last so it
		// covers everything else.
		renderPanel(g);
		renderBlocksPanel(g, mouseX, mouseY);
		super.render(g, mouseX, mouseY, partialTicks);
		renderHeaderContent(g);
		renderContentArea(g, mouseX, mouseY);
		ScreenUtils.renderFancyError(g, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, this.font, this);
		ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
	}

	/**
	 * Draws a dark header, a gradient content area and a dark footer, then accent separator lines
	 * inset 4px, darker backgrounds behind both inputs, a 1px grey border, and 8px accent strips
	 * at each corner.
	 */
	private void renderPanel(GuiGraphics g) {
		int x = leftPos;
		int y = topPos;
		int w = imageWidth;
		int h = imageHeight;

		int footerStart = h - FOOTER_HEIGHT;

		g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
		// The gradient starts one pixel below the header, leaving that row for the accent
		// separator drawn next.
		g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + footerStart, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
		g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);

		g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
		g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);
		ScreenUtils.drawInputDarkerBg(g, x, y, blockInput, INPUT_BG);
		ScreenUtils.drawInputDarkerBg(g, x, y, countInput, INPUT_BG);

		g.fill(x, y, x + w, y + 1, BORDER_COLOR);
		g.fill(x, y + h - 1, x + w, y + h, BORDER_COLOR);
		g.fill(x, y, x + 1, y + h, BORDER_COLOR);
		g.fill(x + w - 1, y, x + w, y + h, BORDER_COLOR);

		// Two 1px strips per corner, one horizontal and one vertical, drawn over the grey border.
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
		g.drawString(this.font, this.title, leftPos + 12, topPos + 12, TEXT_TITLE, false);
		int titleW = this.font.width(this.title);
		g.fill(leftPos + 12, topPos + 22, leftPos + 12 + titleW, topPos + 23, ACCENT_COLOR);

		// Right-aligned: the x position is leftPos + 176 - 12 minus the label's pixel width, so
		// the counter grows leftward.
		Component countLabel = Component.literal("Added: " + blocks.size());
		int countW = this.font.width(countLabel);
		g.drawString(this.font, countLabel, leftPos + imageWidth - 12 - countW, topPos + 12, ACCENT_COLOR, false);
	}

	private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
		// Strict comparisons limit the hover test to the inside of the 12x12 icon. The highlight
		// box is drawn 2px larger on every side.
		boolean iconHovered = mouseX > leftPos + 12 && mouseX < leftPos + 24
				&& mouseY > topPos + 30 && mouseY < topPos + 42;
		if (iconHovered) {
			g.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
		}
		g.blit(SEARCH_ICON, leftPos + 12, topPos + 30, 0.0F, 0.0F, 12, 12, 12, 12);
		g.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, TEXT_MUTED, false);

		if (iconHovered) {
			g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_block_bounties.tooltip_1"), mouseX, mouseY);
			// The second tooltip is drawn 10px lower so it appears under the first.
			g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_block_bounties.tooltip_2"), mouseX, mouseY + 10);
		}

		ScreenUtils.drawInputOutline(g, blockInput, TEXT_INPUT_GLOW);
		ScreenUtils.drawInputOutline(g, countInput, TEXT_INPUT_GLOW);
	}

	/**
	 * Removes the old remove buttons, then adds one per visible entry. Each button's x is panelX +
	 * panelWidth - 14 - 4, and its y is centred in the 18px row: (18 - 14) / 2 = 2px down. Each
	 * handler captures its own key, removes that key and rebuilds, so the rows below move up.
	 */
	private void refreshBlockListWidgets() {
		for (Button button : blockEntryButtons) {
			removeWidget(button);
		}
		blockEntryButtons.clear();

		// With no room for rows or a panel narrower than 60px, no buttons are added.
		// renderBlocksPanel skips drawing only when the panel is too narrow.
		if (panelWidth < PANEL_MIN_WIDTH || panelMaxRows < 1) return;

		int visibleCount = Math.min(blocks.size(), panelMaxRows);

		int i = 0;
		for (String block : blocks.keySet()) {
			if (i >= visibleCount) break;

			int rowY = panelY + PANEL_HEADER_HEIGHT + i * PANEL_ROW_HEIGHT;
			int btnX = panelX + panelWidth - PANEL_REMOVE_BTN_SIZE - 4;
			int btnY = rowY + (PANEL_ROW_HEIGHT - PANEL_REMOVE_BTN_SIZE) / 2;

			Button removeButton = Button.builder(Component.literal("x"), btn -> {
				blocks.remove(block);
				refreshBlockListWidgets();
			}).bounds(btnX, btnY, PANEL_REMOVE_BTN_SIZE, PANEL_REMOVE_BTN_SIZE).build();

			addRenderableWidget(removeButton);
			blockEntryButtons.add(removeButton);
			i++;
		}
	}

	/**
	 * The panel is drawn at least one row tall for the "(none yet)" line. With 10 entries and
	 * panelMaxRows 8, visibleCount is 8, there is overflow, rowsToShow is 9, and panelH is 16 + 9
	 * * 18 + 6 = 184.
	 */
	private void renderBlocksPanel(GuiGraphics g, int mouseX, int mouseY) {
		if (panelWidth < PANEL_MIN_WIDTH) return;

		int visibleCount = Math.min(blocks.size(), panelMaxRows);
		boolean hasOverflow = blocks.size() > visibleCount;

		int rowsToShow = Math.max(1, visibleCount + (hasOverflow ? 1 : 0));
		int panelH = PANEL_HEADER_HEIGHT + rowsToShow * PANEL_ROW_HEIGHT + 6;

		// The 0xEE alpha makes the panel background slightly translucent; the accent outline
		// follows.
		g.fill(panelX, panelY, panelX + panelWidth, panelY + panelH, 0xEE141414);
		g.fill(panelX, panelY, panelX + panelWidth, panelY + 1, ACCENT_COLOR);
		g.fill(panelX, panelY, panelX + 1, panelY + panelH, ACCENT_COLOR);
		g.fill(panelX + panelWidth - 1, panelY, panelX + panelWidth, panelY + panelH, ACCENT_COLOR);
		g.fill(panelX, panelY + panelH - 1, panelX + panelWidth, panelY + panelH, ACCENT_COLOR);

		g.fill(panelX, panelY, panelX + panelWidth, panelY + PANEL_HEADER_HEIGHT, HEADER_BG);
		g.fill(panelX, panelY + PANEL_HEADER_HEIGHT - 1, panelX + panelWidth, panelY + PANEL_HEADER_HEIGHT, ACCENT_COLOR);
		// (16 - 8) / 2 = 4 centres the 8px-high text vertically in the header.
		g.drawString(this.font, Component.literal("Added Blocks"), panelX + 6, panelY + (PANEL_HEADER_HEIGHT - 8) / 2, TEXT_TITLE, false);

		if (blocks.isEmpty()) {
			g.drawString(this.font, Component.literal("(none yet)"), panelX + 6, panelY + PANEL_HEADER_HEIGHT + 5, TEXT_MUTED, false);
		}

		int iconSize = 16;
		// Leaves room for the icon and the remove button. At panelWidth 132, nameMaxWidth is 100,
		// and names are cut to 100 - 18 = 82px below.
		int nameMaxWidth = panelWidth - PANEL_REMOVE_BTN_SIZE - 18;
		Component hoverTooltip = null;

		int i = 0;
		for (String block : blocks.keySet()) {
			if (i >= visibleCount) break;

			Integer count = blocks.get(block);
			int rowY = panelY + PANEL_HEADER_HEIGHT + i * PANEL_ROW_HEIGHT;

			// Odd rows get a faint white stripe to set neighbouring rows apart.
			if (i % 2 == 1) {
				g.fill(panelX + 1, rowY, panelX + panelWidth - 1, rowY + PANEL_ROW_HEIGHT, 0x11FFFFFF);
			}

			// The icon comes from looking up the stored id text as an item registry name.
			Item item = RegistriesUtils.itemFromRegistryName(block);
			ItemStack iconStack = new ItemStack(item);

			int iconX = panelX + 4;
			int iconY = rowY + (PANEL_ROW_HEIGHT - iconSize) / 2;
			g.renderItem(iconStack, iconX, iconY);

			// Count overlay drawn above the item icon
			String countLabel = ScreenUtils.formatCount(count);
			// The push and pop keep the z shift local to this label, so later drawing is not
			// lifted.
			g.pose().pushPose();
			g.pose().translate(0.0F, 0.0F, 200.0F);
			// The count is right-aligned to one pixel past the icon's right edge and placed 7px
			// above its bottom.
			g.drawString(this.font, countLabel, iconX + iconSize + 1 - this.font.width(countLabel), iconY + iconSize - 7, 0xFFFFFF, true);
			g.pose().popPose();

			int textX = iconX + iconSize + 4;
			String display = ScreenUtils.truncateForWidth(item.getName(iconStack).getString(), nameMaxWidth - 18, this.font);
			g.drawString(this.font, display, textX, rowY + (PANEL_ROW_HEIGHT - 8) / 2, 0xFFCCCCCC, false);

			// The hover area stops before the remove-button column. Bounds are inclusive, so the
			// edge pixel between two rows counts for both, and the later row wins.
			boolean rowHovered = mouseX >= panelX + 4 && mouseX <= panelX + panelWidth - PANEL_REMOVE_BTN_SIZE - 6
					&& mouseY >= rowY && mouseY <= rowY + PANEL_ROW_HEIGHT;
			// A tooltip with the full name and count appears only when the name was shortened. It
			// is kept until after the loop so it is drawn once, after all rows.
			if (rowHovered && !display.equals(item.getName(iconStack).getString())) {
				hoverTooltip = Component.literal(item.getName(iconStack).getString() + ": " + count);
			}

			i++;
		}

		// The overflow line takes the row just under the last visible one. For example, 10 entries
		// with 8 visible rows reads "+2 more...".
		if (hasOverflow) {
			int overflow = blocks.size() - visibleCount;
			int rowY = panelY + PANEL_HEADER_HEIGHT + visibleCount * PANEL_ROW_HEIGHT;
			g.drawString(this.font, "+" + overflow + " more...", panelX + 6, rowY + (PANEL_ROW_HEIGHT - 8) / 2, TEXT_MUTED, false);
		}

		if (hoverTooltip != null) {
			g.renderTooltip(this.font, hoverTooltip, mouseX, mouseY);
		}
	}

	/**
	 * Sets the message on the base screen and records whether it is an error. Only errors restart
	 * the timestamp that renderFancyError uses.
	 */
	private void triggerError(Component message, boolean isError) {
		setError(message);
		hasActiveError = isError;
		if (isError) lastErrorTimeMs = System.currentTimeMillis();
	}

	protected void applyToContext(BuilderContext context) {
		// A copy is passed, so later edits to this screen's map do not change the requirement
		// already added.
		context.addRequirement(new BlockBountiesRequirement(new HashMap<>(blocks)));
	}

	/**
	 * Left empty so no default background is drawn behind the custom panel.
	 */
	public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
	}

	/**
	 * Returning false keeps the game running while this screen is open.
	 */
	public boolean isPauseScreen() {
		return false;
	}

	/**
	 * Opens the browser with this screen and a copy of the current ids. The callback adds the
	 * chosen block, refusing ids already in the map. Unlike the add button, this path does not
	 * check the count value.
	 */
	private void openBlockBrowser() {
		Minecraft.getInstance().setScreen(
			new BlockBrowserScreen(
				this,
				new HashSet<>(blocks.keySet()),
				(blockId, count) -> {
					if (blocks.containsKey(blockId)) {
						triggerError(Component.literal("Already added!"), true);
						Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
					} else {
						triggerError(Component.empty(), false);
						blocks.put(blockId, count);
						Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
						refreshBlockListWidgets();
					}
				}
			)
		);
	}
}
