/*
 * Collects a list of quest identifier strings for the requirement being built, then stores it in
 * the shared BuilderData and opens BuilderJumpsScreen with the same object. The add button checks
 * the text box and appends its value to the screen's own list. Each add click sets exactly one of
 * three message flags, which render draws at the top of the panel. The next button stores an empty
 * list when the skip checkbox is ticked, or the collected list once it holds at least one entry.
 * Every widget position is an offset from leftPos and topPos, which init computes to center the
 * 176 by 103 panel.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.requirements.builder.data.BuilderData;

import java.util.ArrayList;
import java.util.List;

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

public class BuilderFtbQuestsIdsScreen extends Screen {
	private static final int IMAGE_WIDTH = 176;
	private static final int IMAGE_HEIGHT = 103;
	private int leftPos;
	private int topPos;
	private EditBox questsInput;
	private Button addButton;
	private Button nextButton;
	private Checkbox requirementDisabledCheckbox;
	/**
	 * Starts empty and grows only through the add button. Entries are unique by exact string
	 * match, so "abc" and "ABC" can both be added.
	 */
	private List<String> quests = new ArrayList<>();
	private boolean showBlankWarning = false;
	private boolean showExistingWarning = false;
	private boolean showSuccess = false;
	private static final ResourceLocation BACKGROUND = ResourceLocation
			.parse("access_denied:textures/gui/builder_dimension.png");
	private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");
	private int itemWidth = 160;
	private BuilderData builderData;

	public BuilderFtbQuestsIdsScreen(BuilderData builderData) {
		super(Component.literal("Requirement Builder"));
		this.builderData = builderData;
	}

	@Override
	protected void init() {
		super.init();
		// Integer division centers the panel: a 480 by 270 window gives leftPos (480 - 176) / 2 =
		// 152 and topPos (270 - 103) / 2 = 83.
		this.leftPos = (this.width - IMAGE_WIDTH) / 2;
		this.topPos = (this.height - IMAGE_HEIGHT) / 2;

		this.questsInput = new EditBox(this.font, this.leftPos + 5, this.topPos + 51, itemWidth, 18,
				Component.literal("45DA6327FB2ED56F"));
		this.questsInput.setMaxLength(8192);
		this.questsInput.setHint(Component.literal("45DA6327FB2ED56F"));

		this.addRenderableWidget(questsInput);

		this.leftPos = (this.width - IMAGE_WIDTH) / 2;
		this.topPos = (this.height - IMAGE_HEIGHT) / 2;

		nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), b -> {
			LocalPlayer player = Minecraft.getInstance().player;
			boolean requirementDisabled = this.requirementDisabledCheckbox.selected();

			// Skipping takes priority over any quests already added, and those quests are not
			// stored.
			if (requirementDisabled) {
				this.builderData.setFtbQuestIds(new ArrayList<>());
				BuilderJumpsScreen.open(player, builderData);
				return;
			}

			// When the skip box is clear and the list is empty, neither branch runs, so the click
			// leaves the screen as it is.
			if (this.quests != null && !this.quests.isEmpty()) {
				this.builderData.setFtbQuestIds(this.quests);
				BuilderJumpsScreen.open(player, builderData);
				return;
			}

		}).bounds(this.leftPos + 65, this.topPos + IMAGE_HEIGHT - 26, 45, 20).build();

		this.addButton = Button.builder(Component.translatable("gui.access_denied.builder_itemskey_add"), b -> {
			String questsInputValue = this.questsInput.getValue();
			// Each click clears success first and then ends with exactly one flag set: blank,
			// duplicate or success.
			this.showSuccess = false;
			if (questsInputValue.isBlank()) {
				this.showBlankWarning = true;
				this.showExistingWarning = false;
				return;
			}
			this.showBlankWarning = false;
			if (this.quests.contains(questsInputValue)) {
				this.showExistingWarning = true;
				return;
			}
			this.showExistingWarning = false;
			this.quests.add(questsInputValue);
			this.showSuccess = true;
			this.questsInput.setValue("");

		}).bounds(this.leftPos + 13, this.topPos + IMAGE_HEIGHT - 26, 30, 18).build();

		this.requirementDisabledCheckbox = Checkbox
				.builder(Component.translatable("gui.access_denied.builder_skip"), font)
				.pos(this.leftPos + 115, this.topPos + IMAGE_HEIGHT - 26).onValueChange((checkbox, value) -> {
				}).build();

		this.addRenderableWidget(nextButton);
		this.addRenderableWidget(addButton);
		this.addRenderableWidget(requirementDisabledCheckbox);
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// The panel is drawn before super.render so that the widgets added in init appear on top
		// of it.
		guiGraphics.blit(BACKGROUND, leftPos, topPos, 0.0F, 0.0F, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);

		guiGraphics.blit(SEARCH, leftPos + 12, topPos + 30, 0.0F, 0.0F, 12, 12, 12, 12);

		guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.builder_ftb_quests.title"),
				leftPos + 12, topPos + 12, 0x404040, false);

		guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28,
				topPos + 32, 0x404040, false);

		if (showBlankWarning) {
			guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.empty_warning"), leftPos + 12,
					topPos + 4, 0xDC143C, false);
		}
		if (showExistingWarning) {
			guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.existing_warning"),
					leftPos + 12, topPos + 4, 0xDC143C, false);
		}
		if (showSuccess) {
			guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.success"), leftPos + 12,
					topPos + 4, 0x32CD32, false);
		}

		// Because the bounds are strict, the hover area runs from x leftPos + 11 to + 26 and y
		// topPos + 30 to + 44. This covers the 12 by 12 search icon drawn at + 12, + 30.
		if (mouseX > leftPos + 10 && mouseX < leftPos + 27 && mouseY > topPos + 29 && mouseY < topPos + 45) {
			guiGraphics.renderTooltip(font, Component.translatable("gui.access_denied.builder_ftb_quests.tooltip"),
					mouseX, mouseY);
		}
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	public static void open(Player player, BuilderData builderData) {
		// Only the client side swaps the screen; for a server-side player the call does nothing.
		// The same BuilderData object travels from screen to screen.
		if (player.level().isClientSide()) {
			Minecraft.getInstance().setScreen(new BuilderFtbQuestsIdsScreen(builderData));
		}
	}

	/**
	 * Left empty so that super.render does not paint the default screen background over the panel
	 * that render blits first.
	 */
	@Override
	public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
	}

	@Override
	public void onClose() {
		super.onClose();
	}

	private static Integer parseIntSafe(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
