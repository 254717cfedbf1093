/*
 * Asks for one positive number of blocks to break and turns it into a BlocksBrokenRequirement. The
 * Set button parses the text field and stores the number in blocksBroken only when it passes the
 * checks. The header shows the stored value. validate refuses anything not above zero, and
 * applyToContext passes the stored value on. Layout, colours, error display and fade-in work the
 * same way as in the other builder screens here.
 */
package fox.mods.access_denied.requirement.screen;

import fox.mods.access_denied.requirement.BlocksBrokenRequirement;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

public final class BuilderBlocksBrokenScreen extends BuilderScreen {

	private static final ResourceLocation SEARCH_ICON = ScreenUtils.SEARCH_ICON;

	/**
	 * Shorter than the bounties screen because this form has only one input row.
	 */
	private final int imageWidth = 176;
	private final int imageHeight = 103;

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
	private long openTimeMs = -1;
	private static final long FADE_IN_MS = 250;

	private long lastErrorTimeMs = -1;
	private boolean hasActiveError = false;

	private int panelX, panelY, panelWidth, panelMaxRows;
	private static final int PANEL_ROW_HEIGHT = 18;
	private static final int PANEL_HEADER_HEIGHT = 16;
	private static final int PANEL_REMOVE_BTN_SIZE = 14;
	private static final int PANEL_MIN_WIDTH = 60;

	private EditBox blocksBrokenInput;

	/**
	 * Starts at 0, so validate refuses to proceed until Set has stored a value above zero.
	 */
	private Integer blocksBroken = 0;

	public BuilderBlocksBrokenScreen(BuilderContext context) {
		super(Component.translatable("gui.access_denied.builder_blocks_broken.title"), context);
	}

	@Override
	protected void init() {
		super.init();
		openTimeMs = System.currentTimeMillis();

		// For a 480x270 screen, leftPos is (480 - 176) / 2 = 152 and topPos is (270 - 103) / 2 =
		// 83.
		leftPos = (this.width - imageWidth) / 2;
		topPos = (this.height - imageHeight) / 2;

		addNextButton(leftPos + 65, topPos + imageHeight - 24);
		addSkipButton(leftPos + 118, topPos + imageHeight - 24);

		// Unlike the bounties screen, this field is 160px wide and spans the panel, since no
		// browser button sits beside it.
		blocksBrokenInput = new EditBox(this.font, leftPos + 5, topPos + 51, 160, 18, Component.literal("50"));
		blocksBrokenInput.setMaxLength(8192);
		blocksBrokenInput.setHint(Component.literal("50"));
		this.addRenderableWidget(blocksBrokenInput);

		this.addRenderableWidget(Button.builder(Component.literal("Set"), btn -> {
			String value = blocksBrokenInput.getValue();
			// The parsed result is stored in the field only once it passes the checks, so a refused
			// entry keeps the earlier count.
			Integer parsed = ScreenUtils.parseIntSafe(value);
			// A failed parse and a value of zero or less both fall in this first branch and report
			// "Invalid value!".
			if (parsed == null || parsed <= 0) {
				triggerError(Component.literal("Invalid value!"), true);
				Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
				return;
			} else if (value.isBlank()) {
				triggerError(Component.literal("Blank value!"), true);
				Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
				return;
			}
			blocksBroken = parsed;
			triggerError(Component.empty(), false);
			Minecraft.getInstance().player.playSound(SoundEvents.ANVIL_PLACE);
			// Only the field is cleared; the stored value stays and remains visible in the header.
			blocksBrokenInput.setValue("");
		}).bounds(leftPos + 13, topPos + imageHeight - 24, 45, 20).build());

		// For the 480x270 example, panelX is 338, panelWidth 132, availH 270 - 83 - 10 = 177, and
		// panelMaxRows (177 - 16) / 18 = 8.
		panelX = leftPos + imageWidth + 10;
		panelY = topPos;
		int availW = this.width - panelX - 10;
		panelWidth = Math.max(0, Math.min(150, availW));
		int availH = this.height - panelY - 10;
		panelMaxRows = Math.max(0, (availH - PANEL_HEADER_HEIGHT) / PANEL_ROW_HEIGHT);
	}

	/**
	 * Returns null when the stored count is above zero; otherwise plays the refusal sound and
	 * returns the message.
	 */
	public Component validate() {
		if (blocksBroken == null || blocksBroken <= 0) {
			Minecraft.getInstance().player.playSound(SoundEvents.VILLAGER_NO);
			return Component.literal("Invalid value!");
		}
		return null;
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
		// The background goes under the widgets drawn by super.render, header and content go over
		// them, and the fade comes last so it covers everything.
		renderPanel(g);
		super.render(g, mouseX, mouseY, partialTicks);
		renderHeaderContent(g);
		renderContentArea(g, mouseX, mouseY);
		ScreenUtils.renderFancyError(g, leftPos, topPos, hasActiveError, lastErrorTimeMs, imageWidth, this.font, this);
		ScreenUtils.fadeIn(openTimeMs, FADE_IN_MS, g, leftPos, topPos, imageWidth, imageHeight);
	}

	private void renderPanel(GuiGraphics g) {
		int x = leftPos;
		int y = topPos;
		int w = imageWidth;
		int h = imageHeight;

		int footerStart = h - FOOTER_HEIGHT;

		g.fill(x, y, x + w, y + HEADER_HEIGHT, HEADER_BG);
		g.fillGradient(x, y + HEADER_HEIGHT + 1, x + w, y + footerStart, CONTENT_BG_TOP, CONTENT_BG_BOTTOM);
		g.fill(x, y + footerStart, x + w, y + h, HEADER_BG);

		g.fill(x + 4, y + HEADER_HEIGHT, x + w - 4, y + HEADER_HEIGHT + 1, ACCENT_COLOR);
		g.fill(x + 4, y + footerStart, x + w - 4, y + footerStart + 1, ACCENT_COLOR);
		// A fixed dark band from y + 49 to y + 71 surrounds the input at y + 51, which is 18px
		// tall, with a 2px margin above and below.
		g.fill(x + 4, y + 49, x + w - 8, y + 71, INPUT_BG);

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
		g.drawString(this.font, this.title, leftPos + 12, topPos + 12, TEXT_TITLE, false);
		int titleW = this.font.width(this.title);
		g.fill(leftPos + 12, topPos + 22, leftPos + 12 + titleW, topPos + 23, ACCENT_COLOR);

		// Shows the stored count, not the field text, formatted through formatCount and
		// right-aligned 12px from the panel edge.
		Component valueLabel = Component.literal("Set to: " + ScreenUtils.formatCount(blocksBroken));
		int countW = this.font.width(valueLabel);
		g.drawString(this.font, valueLabel, leftPos + imageWidth - 12 - countW, topPos + 12, ACCENT_COLOR, false);
	}

	private void renderContentArea(GuiGraphics g, int mouseX, int mouseY) {
		// Strict bounds keep the hover test inside the 12x12 search icon at (leftPos + 12, topPos
		// + 30).
		boolean iconHovered = mouseX > leftPos + 12 && mouseX < leftPos + 24
				&& mouseY > topPos + 30 && mouseY < topPos + 42;
		if (iconHovered) {
			g.fill(leftPos + 10, topPos + 28, leftPos + 26, topPos + 44, 0x33FFFFFF);
		}
		g.blit(SEARCH_ICON, leftPos + 12, topPos + 30, 0.0F, 0.0F, 12, 12, 12, 12);
		g.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, TEXT_MUTED, false);

		if (iconHovered) {
			g.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_blocks_broken.tooltip"), mouseX, mouseY);
		}

		ScreenUtils.drawInputOutline(g, blocksBrokenInput, TEXT_INPUT_GLOW);
	}

	/**
	 * Errors restart the timestamp for renderFancyError; clearing with false keeps the old
	 * timestamp.
	 */
	private void triggerError(Component message, boolean isError) {
		setError(message);
		hasActiveError = isError;
		if (isError) lastErrorTimeMs = System.currentTimeMillis();
	}

	protected void applyToContext(BuilderContext context) {
		// Passes the last value accepted by the Set button.
		context.addRequirement(new BlocksBrokenRequirement(blocksBroken));
	}

	/**
	 * Left empty so no default background is drawn behind the panel.
	 */
	public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
	}

	/**
	 * Returning false keeps the game running while this screen is open.
	 */
	public boolean isPauseScreen() {
		return false;
	}
}
