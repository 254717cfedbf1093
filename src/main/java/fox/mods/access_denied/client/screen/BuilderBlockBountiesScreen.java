/*
 * Collects a map from block identifier to a positive count for the requirement being built. It is
 * one page of the builder chain, which fills a shared BuilderData and then opens
 * BuilderLocationBiomeScreen. The Add button checks the block and amount fields, stores the pair
 * in a local map created on first use, and sets status flags that render turns into a single
 * message line. The Next button stores the map, or an empty map when the skip checkbox is ticked,
 * and advances. With nothing added and skip unticked, Next does nothing. init must run before
 * render, because it sets the panel origin and the widgets.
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

public class BuilderBlockBountiesScreen extends Screen {
    private static final int IMAGE_WIDTH = 176;
    /**
     * Panel size in pixels, equal to the texture size passed to blit, used by init to centre the
     * panel.
     */
    private static final int IMAGE_HEIGHT = 103;
    private int leftPos, topPos;
    private EditBox blockInput, amountInput;
    private Button addButton, nextButton;
    private Checkbox requirementDisabledCheckbox;
    /**
     * Stays null until an Add press gets past the blank-name check; Next treats null the same as
     * an empty map.
     */
    private Map<String, Integer> blockBounties = null;
    /**
     * Status flags read by render; every exit path of the Add handler leaves at most one of the
     * four true.
     */
    private boolean showBlankWarning = false;
    private boolean showExistingWarning = false;
    private boolean showSuccess = false;
    private boolean showInvalidWarning = false;

    private static final ResourceLocation BACKGROUND =
            ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH =
            ResourceLocation.parse("access_denied:textures/gui/search.png");

    /**
     * Width of the block field; the amount field and the Add button are placed after it, so
     * changing this shifts both.
     */
    private int itemWidth = 75;

    private BuilderData builderData;

    public BuilderBlockBountiesScreen(BuilderData builderData) {
        super(Component.literal("Requirement Builder"));
        this.builderData = builderData;
    }

    @Override
    protected void init() {
        super.init();
        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;

        // Left edge of the input row: the block field spans leftPos + 10 to leftPos + 85, the
        // amount field leftPos + 90 to leftPos + 115, and Add starts at leftPos + 120.
        int input1pos = leftPos + 10;

        blockInput = new EditBox(this.font, input1pos, topPos + 51, itemWidth, 18, Component.literal("minecraft:dirt"));
        blockInput.setMaxLength(8192);
        blockInput.setHint(Component.literal("minecraft:dirt"));
        addRenderableWidget(blockInput);

        amountInput = new EditBox(this.font, input1pos + itemWidth + 5, topPos + 51, 25, 18, Component.literal("200"));
        amountInput.setMaxLength(8192);
        amountInput.setHint(Component.literal("200"));
        addRenderableWidget(amountInput);

        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;
        // The checkbox is read at press time; skipping ignores whatever has been added to the map.
        nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), b -> {
            LocalPlayer player = Minecraft.getInstance().player;

            boolean requirementDisabled = requirementDisabledCheckbox.selected();

            if (requirementDisabled) {
                // A skipped requirement stores an empty map rather than null.
                builderData.setBlockBounties(new HashMap<>());
                BuilderLocationBiomeScreen.open(player, builderData); // NEXT SCREEN
                return;
            }

            // Nothing added and skip unticked: the press returns silently and the page stays open.
            if (blockBounties == null || blockBounties.isEmpty()) {
                return;
            }

            builderData.setBlockBounties(blockBounties);
            BuilderLocationBiomeScreen.open(player, builderData); // NEXT SCREEN

        }).bounds(leftPos + 65, topPos + IMAGE_HEIGHT - 26, 45, 20).build();
        addButton = Button.builder(Component.translatable("gui.access_denied.builder_itemskey_add"), b -> {
            String blockRegistryName = blockInput.getValue();
            // Cleared first so that a previous success message disappears when this press fails.
            showSuccess = false;
            // These two flags are cleared on every press. The blank and existing flags are cleared
            // once their own checks pass, and the existing flag also when the name is blank.
            showInvalidWarning = false;

            // A blank name reports the empty warning before the map is created.
            if (blockRegistryName.isBlank()) {
                showBlankWarning = true;
                showExistingWarning = false;
                return;
            }
            showBlankWarning = false;

            // The map is created lazily here, so it exists for every later check and put.
            if (blockBounties == null) {
                blockBounties = new HashMap<>();
            }

            // Keys compare as exact strings, so differing case or spacing makes a new entry. The
            // duplicate check runs before the amount is read, so a repeated block is reported even
            // if the amount is also bad.
            if (blockBounties.containsKey(blockRegistryName)) {
                showExistingWarning = true;
                return;
            }
            showExistingWarning = false;

            // A blank amount reuses the empty warning rather than the invalid one.
            if (amountInput.getValue().isBlank()) {
                showBlankWarning = true;
                return;
            }

            // Integer.parseInt does not trim, so "abc", " 5" and "99999999999" all come back null
            // here.
            Integer amount = parseIntSafe(amountInput.getValue());

            if (amount == null) {
                showInvalidWarning = true;
                return;
            }

            // Zero and negatives are rejected, so every stored count is at least 1; for example,
            // "-3" parses but stops here.
            if (amount <= 0) {
                showInvalidWarning = true;
                return;
            }

            // Add block bounty to map
            blockBounties.put(blockRegistryName, amount);
            showSuccess = true;

            blockInput.setValue("");
            amountInput.setValue("");
        }).bounds(input1pos + itemWidth + 15 + 20, topPos + 51, 30, 18).build();
        // The value-change callback does nothing; Next reads the checkbox state when pressed.
        this.requirementDisabledCheckbox = Checkbox.builder(Component.translatable("gui.access_denied.builder_skip"), font).pos(leftPos + 115, topPos + IMAGE_HEIGHT - 26).onValueChange((checkbox, value) -> {}).build();
        addRenderableWidget(nextButton);
        addRenderableWidget(addButton);
        addRenderableWidget(requirementDisabledCheckbox);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Background, icon and labels are drawn before super.render so the widgets sit on top.
        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0.0F, 0.0F, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        guiGraphics.blit(SEARCH, this.leftPos + 12, this.topPos + 30, 0.0F, 0.0F, 12, 12, 12, 12);
        guiGraphics.drawString(font, Component.translatable("gui.access_denied.builder_block_bounties.title"), leftPos + 12, topPos + 12, 0x404040, false);
        guiGraphics.drawString(font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, 0x404040, false);

        // All four messages are drawn at the same spot at topPos + 4.
        if (showBlankWarning) {
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.empty_warning"), leftPos + 12, topPos + 4, 0xDC143C, false);
        }

        if (showExistingWarning) {
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.existing_warning"), leftPos + 12, topPos + 4, 0xDC143C, false);
        }

        if (showSuccess) {
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.success"), leftPos + 12, topPos + 4, 0x32CD32, false);
        }

        if (showInvalidWarning) {
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.invalid_warning"), leftPos + 12, topPos + 4, 0xDC143C, false);
        }

        // Exclusive bounds around the 12-pixel search icon: x from leftPos + 11 to leftPos + 26
        // and y from topPos + 30 to topPos + 44.
        if (mouseX > leftPos + 10 && mouseX < leftPos + 27 && mouseY > topPos + 29 && mouseY < topPos + 45) {
            guiGraphics.renderTooltip(font, Component.translatable("gui.access_denied.builder_block_bounties.tooltip_1"), mouseX, mouseY);
            // The second tooltip is passed a y 18 pixels lower than the first, for two separate
            // lines of help.
            guiGraphics.renderTooltip(font, Component.translatable("gui.access_denied.builder_block_bounties.tooltip_2"), mouseX, mouseY + 18);
        }

        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running in single-player while the builder is open.
        return false;
    }

    /**
     * Opens the screen only when the player's level is client-side; otherwise it does nothing.
     */
    public static void open(Player player, BuilderData builderData) {
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderBlockBountiesScreen(builderData));
        }
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Intentionally left empty to prevent darkening
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * Returns the parsed int, or null for any text Integer.parseInt rejects, including an empty
     * string and values outside the int range.
     */
    private static Integer parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
