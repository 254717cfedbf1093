/*
 * Reads a positive whole number of jumps for the requirement being built, writes it into the
 * shared BuilderData and opens BuilderTimesFishedScreen with the same object. The next button
 * first clears both warnings. It then stores 0 if skip is ticked; otherwise it parses the text box
 * and stops with a warning flag when the value is rejected. render shows that flag at the top of
 * the panel. Layout positions are offsets from leftPos and topPos, which init centers.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.requirements.builder.data.BuilderData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class BuilderJumpsScreen extends Screen {
	private static final int IMAGE_WIDTH = 176;
	private static final int IMAGE_HEIGHT = 103;
	private int leftPos;
	private int topPos;
	private EditBox jumpsInput;
	private Button nextButton;
	private Checkbox requirementDisabledCheckbox;
	private boolean showBlankWarning = false;
	private boolean showInvalidWarning = false;
	private static final ResourceLocation BACKGROUND = ResourceLocation
			.parse("access_denied:textures/gui/builder_dimension.png");
	private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");
	private BuilderData builderData;

	public BuilderJumpsScreen(BuilderData builderData) {
		super(Component.literal("Requirement Builder"));
		this.builderData = builderData;
	}

	private void resetWarnings() {
		this.showBlankWarning = false;
		this.showInvalidWarning = false;
	}

	@Override
	protected void init() {
		super.init();
		this.leftPos = (this.width - IMAGE_WIDTH) / 2;
		this.topPos = (this.height - IMAGE_HEIGHT) / 2;

		// The text box sits at leftPos + 41 and is 60 wide, which leaves room for the skip
		// checkbox at leftPos + 105 on the same row.
		this.jumpsInput = new EditBox(this.font, this.leftPos + 41, this.topPos + 51, 60, 18,
				Component.literal("300"));
		this.jumpsInput.setMaxLength(8192);
		this.jumpsInput.setHint(Component.literal("300"));

		this.addRenderableWidget(jumpsInput);

		this.nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), b -> {
			this.resetWarnings();
			LocalPlayer player = Minecraft.getInstance().player;
			String jumpsString = this.jumpsInput.getValue();
			boolean requirementDisabled = this.requirementDisabledCheckbox.selected();

			if (requirementDisabled) {
				// Skipping stores 0 whatever the text says, so invalid input does not block moving
				// on.
				this.builderData.setJumps(0);
				BuilderTimesFishedScreen.open(player, builderData);
				return;
			}

			// Integer.parseInt does not trim, so " 300" ends up here, just like empty or
			// non-numeric text. Values above 2147483647, such as "3000000000", do too, and all of
			// them show the empty warning.
			Integer jumps = parseIntSafe(jumpsString);
			if (jumps == null) {
				this.showBlankWarning = true;
				return;
			}

			// Zero and negative values are refused: "0" or "-1" sets the invalid flag, while "1"
			// is stored.
			if (jumps <= 0) {
				this.showInvalidWarning = true;
				return;
			}
			this.builderData.setJumps(jumps);
			BuilderTimesFishedScreen.open(player, builderData);

		}).bounds(this.leftPos + 65, this.topPos + IMAGE_HEIGHT - 26, 45, 20).build();

		this.requirementDisabledCheckbox = Checkbox
				.builder(Component.translatable("gui.access_denied.builder_skip"), font)
				.pos(this.leftPos + 105, this.topPos + 51).onValueChange((checkbox, value) -> {
				}).build();

		this.addRenderableWidget(nextButton);
		this.addRenderableWidget(requirementDisabledCheckbox);
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		guiGraphics.blit(BACKGROUND, leftPos, topPos, 0.0F, 0.0F, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);

		guiGraphics.blit(SEARCH, leftPos + 12, topPos + 30, 0.0F, 0.0F, 12, 12, 12, 12);

		guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.builder_jumps.title"), leftPos + 12,
				topPos + 12, 0x404040, false);

		guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28,
				topPos + 32, 0x404040, false);

		// Because resetWarnings runs at each click and each branch returns early, at most one flag
		// is true, so the two red messages never overlap at topPos + 4.
		if (showInvalidWarning) {
			guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.invalid_warning"), leftPos + 12,
					topPos + 4, 0xDC143C, false);
		}

		if (showBlankWarning) {
			guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.empty_warning"), leftPos + 12,
					topPos + 4, 0xDC143C, false);
		}

		// Because the bounds are strict, the hover area runs from x leftPos + 11 to + 26 and y
		// topPos + 30 to + 44, over the search icon.
		if (mouseX > leftPos + 10 && mouseX < leftPos + 27 && mouseY > topPos + 29 && mouseY < topPos + 45) {
			guiGraphics.renderTooltip(font, Component.translatable("gui.access_denied.builder_jumps.tooltip"), mouseX,
					mouseY);
		}
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
	}

	/**
	 * Returning false keeps the game running behind this screen in single player.
	 */
	@Override
	public boolean isPauseScreen() {
		return false;
	}

	public static void open(Player player, BuilderData builderData) {
		if (player.level().isClientSide()) {
			Minecraft.getInstance().setScreen(new BuilderJumpsScreen(builderData));
		}
	}

	@Override
	public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
	}

	@Override
	public void onClose() {
		super.onClose();
	}

	/**
	 * Returns null for any text that parseInt rejects, so callers check for null instead of
	 * catching the exception.
	 */
	private static Integer parseIntSafe(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
