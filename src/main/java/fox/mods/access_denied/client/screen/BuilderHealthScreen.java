/*
 * Reads a positive health amount for the requirement being built, writes it into the shared
 * BuilderData and opens BuilderDeathsScreen with the same object. The next button first clears
 * both warnings. It then stores 0.0 if the skip checkbox is ticked; otherwise it parses the text
 * box and stops with a warning flag when the value is rejected. render shows that flag at the top
 * of the panel. Layout positions are offsets from leftPos and topPos, which init centers.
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

public class BuilderHealthScreen extends Screen {
	private static final int IMAGE_WIDTH = 176;
	private static final int IMAGE_HEIGHT = 103;
	private int leftPos;
	private int topPos;
	private EditBox healthInput;
	private Button nextButton;
	private Checkbox requirementDisabledCheckbox;
	private boolean showBlankWarning = false;
	private boolean showInvalidWarning = false;
	private static final ResourceLocation BACKGROUND = ResourceLocation
			.parse("access_denied:textures/gui/builder_dimension.png");
	private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");
	private BuilderData builderData;

	public BuilderHealthScreen(BuilderData builderData) {
		super(Component.literal("Requirement Builder"));
		this.builderData = builderData;
	}

	/**
	 * Called at the start of each next click, so a warning from an earlier attempt disappears once
	 * the input is corrected.
	 */
	private void resetWarnings() {
		this.showBlankWarning = false;
		this.showInvalidWarning = false;
	}

	@Override
	protected void init() {
		super.init();
		this.leftPos = (this.width - IMAGE_WIDTH) / 2;
		this.topPos = (this.height - IMAGE_HEIGHT) / 2;

		this.healthInput = new EditBox(this.font, this.leftPos + 41, this.topPos + 51, 60, 18,
				Component.literal("20"));
		this.healthInput.setMaxLength(8192);
		this.healthInput.setHint(Component.literal("20"));

		this.addRenderableWidget(healthInput);

		this.nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), b -> {
			this.resetWarnings();
			LocalPlayer player = Minecraft.getInstance().player;
			String healthString = this.healthInput.getValue();
			boolean requirementDisabled = this.requirementDisabledCheckbox.selected();

			if (requirementDisabled) {
				// Skipping stores 0.0 and ignores whatever is typed, even text that would not
				// parse.
				this.builderData.setHealth(0.0F);
				BuilderDeathsScreen.open(player, builderData);
				return;
			}

			// Any text that Float.parseFloat rejects ends up here, not only an empty box, so "abc"
			// also shows the empty warning. Surrounding spaces are accepted, so " 20 " parses as
			// 20.0.
			Float health = parseFloatSafe(healthString);
			if (health == null) {
				this.showBlankWarning = true;
				return;
			}

			// Zero and negative values are refused: "0" or "-3" sets the invalid flag, while "0.5"
			// passes and is stored as 0.5.
			if (health <= 0) {
				this.showInvalidWarning = true;
				return;
			}
			this.builderData.setHealth(health);
			BuilderDeathsScreen.open(player, builderData);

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

		guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.builder_health.title"), leftPos + 12,
				topPos + 12, 0x404040, false);

		guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28,
				topPos + 32, 0x404040, false);

		// After a click at most one of the two flags is true, because resetWarnings runs first and
		// each branch returns. The shared spot at topPos + 4 therefore never shows both messages.
		if (showInvalidWarning) {
			guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.invalid_warning"), leftPos + 12,
					topPos + 4, 0xDC143C, false);
		}

		if (showBlankWarning) {
			guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.empty_warning"), leftPos + 12,
					topPos + 4, 0xDC143C, false);
		}

		// Because the bounds are strict, the hover area spans x leftPos + 11 to + 26 and y topPos
		// + 30 to + 44, matching the 12 by 12 search icon.
		if (mouseX > leftPos + 10 && mouseX < leftPos + 27 && mouseY > topPos + 29 && mouseY < topPos + 45) {
			guiGraphics.renderTooltip(font, Component.translatable("gui.access_denied.builder_health.tooltip"), mouseX,
					mouseY);
		}
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
	}

	@Override
	public boolean isPauseScreen() {
		// Returning false keeps the game running behind this screen in single player.
		return false;
	}

	public static void open(Player player, BuilderData builderData) {
		if (player.level().isClientSide()) {
			Minecraft.getInstance().setScreen(new BuilderHealthScreen(builderData));
		}
	}

	/**
	 * Left empty so that super.render does not paint the default background over the panel blitted
	 * at the start of render.
	 */
	@Override
	public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
	}

	@Override
	public void onClose() {
		super.onClose();
	}

	/**
	 * Returns null instead of throwing, and the next handler reads null as a missing value.
	 */
	private static Float parseFloatSafe(String s) {
		try {
			return Float.parseFloat(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
