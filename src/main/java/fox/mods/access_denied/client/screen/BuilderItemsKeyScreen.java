/*
 * Builds a map from item registry name to a consume flag for the requirement being built, then
 * stores it in the shared BuilderData and opens BuilderEffectsScreen with the same object. The add
 * button takes the text box value together with the current state of the unlabeled checkbox beside
 * it. Each add click sets exactly one of three message flags, which render draws. The next button
 * stores an empty map when skip is ticked, or the collected map once it holds at least one entry.
 * Positions are offsets from leftPos and topPos, which init centers.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.requirements.builder.data.BuilderData;

import java.util.HashMap;
import java.util.Map;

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

public class BuilderItemsKeyScreen extends Screen {
	private static final int IMAGE_WIDTH = 176;
	private static final int IMAGE_HEIGHT = 103;
	private int leftPos;
	private int topPos;
	private EditBox itemInput;
	private Checkbox consumeItem;
	private Button addButton;
	private Button nextButton;
	private Checkbox requirementDisabledCheckbox;
	/**
	 * Stays null until the first valid add, so the next button treats both null and empty as
	 * nothing collected.
	 */
	private Map<String, Boolean> itemsKey = null;
	private boolean showBlankWarning = false;
	private boolean showExistingWarning = false;
	private boolean showSuccess = false;
	private static final ResourceLocation BACKGROUND = ResourceLocation
			.parse("access_denied:textures/gui/builder_dimension.png");
	private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");
	private int itemWidth = 100;
	private BuilderData builderData;

	public BuilderItemsKeyScreen(BuilderData builderData) {
		super(Component.literal("Requirement Builder"));
		this.builderData = builderData;
	}

	@Override
	protected void init() {
		super.init();
		this.leftPos = (this.width - IMAGE_WIDTH) / 2;
		this.topPos = (this.height - IMAGE_HEIGHT) / 2;

		this.itemInput = new EditBox(this.font, this.leftPos + 5, this.topPos + 51, itemWidth, 18,
				Component.literal("minecraft:diamond"));
		this.itemInput.setMaxLength(8192);
		this.itemInput.setHint(Component.literal("minecraft:diamond"));

		this.addRenderableWidget(itemInput);

		// Its ticked state is read at each add and stored with that item, so different items can
		// carry different consume values. It sits at leftPos + 110, to the right of the 100-wide
		// text box.
		this.consumeItem = Checkbox.builder(Component.literal(""), font)
				.pos(this.leftPos + 5 + this.itemWidth + 5, this.topPos + 51).onValueChange((checkbox, value) -> {
				}).build();

		this.leftPos = (this.width - IMAGE_WIDTH) / 2;
		this.topPos = (this.height - IMAGE_HEIGHT) / 2;

		nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), b -> {
			LocalPlayer player = Minecraft.getInstance().player;
			boolean requirementDisabled = this.requirementDisabledCheckbox.selected();

			if (requirementDisabled) {
				// Skipping discards any entries already added, and a new empty map is stored
				// instead.
				this.builderData.setItemsKey(new HashMap<>());
				BuilderEffectsScreen.open(player, builderData);
				return;
			}

			// When the skip box is clear and no entry has been added, neither branch runs, so the
			// click leaves the screen as it is.
			if (this.itemsKey != null && !this.itemsKey.isEmpty()) {
				this.builderData.setItemsKey(this.itemsKey);
				BuilderEffectsScreen.open(player, builderData);
				return;
			}

		}).bounds(this.leftPos + 65, this.topPos + IMAGE_HEIGHT - 26, 45, 20).build();

		// The add button sits at leftPos + 5 + 100 + 10 + 20 = leftPos + 135, to the right of the
		// consume checkbox.
		this.addButton = Button.builder(Component.translatable("gui.access_denied.builder_itemskey_add"), b -> {
			String itemRegistryName = this.itemInput.getValue();
			// Each click clears success first, then ends with exactly one of blank, duplicate or
			// success set.
			this.showSuccess = false;
			if (itemRegistryName.isBlank()) {
				this.showBlankWarning = true;
				this.showExistingWarning = false;
				return;
			}
			this.showBlankWarning = false;
			// The map is created here, after the blank check, so a blank click never creates it.
			if (this.itemsKey == null) {
				this.itemsKey = new HashMap<>();
			}
			// Duplicates are found by exact key, so adding the same item again does not change its
			// consume flag; the first value stays.
			if (this.itemsKey.containsKey(itemRegistryName)) {
				this.showExistingWarning = true;
				return;
			}
			this.showExistingWarning = false;
			this.itemsKey.put(itemRegistryName, consumeItem.selected());
			this.showSuccess = true;
			this.itemInput.setValue("");

		}).bounds(this.leftPos + 5 + this.itemWidth + 10 + 20, this.topPos + 51, 30, 18).build();

		this.requirementDisabledCheckbox = Checkbox
				.builder(Component.translatable("gui.access_denied.builder_skip"), font)
				.pos(this.leftPos + 115, this.topPos + IMAGE_HEIGHT - 26).onValueChange((checkbox, value) -> {
				}).build();

		this.addRenderableWidget(nextButton);
		this.addRenderableWidget(addButton);
		this.addRenderableWidget(consumeItem);
		this.addRenderableWidget(requirementDisabledCheckbox);
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		guiGraphics.blit(BACKGROUND, leftPos, topPos, 0.0F, 0.0F, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);

		guiGraphics.blit(SEARCH, leftPos + 12, topPos + 30, 0.0F, 0.0F, 12, 12, 12, 12);

		guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.builder_itemskey.title"),
				leftPos + 12, topPos + 12, 0x404040, false);

		guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28,
				topPos + 32, 0x404040, false);

		// The three messages share the spot at topPos + 4, red for warnings and green for success.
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

		// Strict bounds give a hover area of x leftPos + 11 to + 26 and y topPos + 30 to + 44. The
		// second line is drawn as a separate tooltip 18 pixels lower.
		if (mouseX > leftPos + 10 && mouseX < leftPos + 27 && mouseY > topPos + 29 && mouseY < topPos + 45) {
			guiGraphics.renderTooltip(font, Component.translatable("gui.access_denied.builder_itemskey.tooltip_1"),
					mouseX, mouseY);
			guiGraphics.renderTooltip(font, Component.translatable("gui.access_denied.builder_itemskey.tooltip_2"),
					mouseX, mouseY + 18);
		}
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	public static void open(Player player, BuilderData builderData) {
		// Only the client side opens the screen; calls on any other side do nothing.
		if (player.level().isClientSide()) {
			Minecraft.getInstance().setScreen(new BuilderItemsKeyScreen(builderData));
		}
	}

	/**
	 * Left empty so that super.render does not cover the panel blitted at the start of render.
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
