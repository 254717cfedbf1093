/*
 * Asks for a positive number of blocks placed for the requirement being built. It is one page of
 * the builder chain, which writes into a shared BuilderData and then opens BuilderXpLevelScreen.
 * The Next button clears the warnings, then either stores 0 when the skip checkbox is ticked, or
 * parses the field and stores the number if it is above zero. A failed parse or a number of zero
 * or less sets one flag that render shows as a warning line above the panel, and the page stays
 * open.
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

public class BuilderBlocksPlacedScreen extends Screen {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;
    private int leftPos, topPos;
    private EditBox blocksPlacedInput;
    private Button nextButton;
    private Checkbox requirementDisabledCheckbox;
    /**
     * Warning flags read by render; each Next press clears both first and sets at most one.
     */
    private boolean showBlankWarning = false;
    private boolean showInvalidWarning = false;

    private static final ResourceLocation BACKGROUND =
            ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH =
            ResourceLocation.parse("access_denied:textures/gui/search.png");

    /**
     * Shared builder state passed down the chain; this page writes only the blocks-placed count.
     */
    private BuilderData builderData;

    public BuilderBlocksPlacedScreen(BuilderData builderData) {
        super(Component.literal("Requirement Builder"));
        this.builderData = builderData;
    }

    @Override
    protected void init() {
        super.init();
        // Centres the panel with integer division, e.g. a 270-high GUI gives topPos (270 - 103) /
        // 2 = 83.
        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;

        // The field spans leftPos + 41 to leftPos + 101, leaving room for the checkbox at leftPos
        // + 105 on the same row.
        blocksPlacedInput = new EditBox(this.font, leftPos + 41, topPos + 51, 60, 18, Component.literal("69"));
        blocksPlacedInput.setMaxLength(8192);
        blocksPlacedInput.setHint(Component.literal("69"));
        addRenderableWidget(blocksPlacedInput);

        nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), b -> {
            // Clearing first means a warning from an earlier press does not linger after this one.
            resetWarnings();
            LocalPlayer player = Minecraft.getInstance().player;

            String blocksPlacedString = blocksPlacedInput.getValue();
            boolean requirementDisabled = requirementDisabledCheckbox.selected();

            // A skipped requirement stores 0 and ignores the field, even if its text would not
            // parse.
            if (requirementDisabled) {
                builderData.setBlocksPlaced(0);
                BuilderXpLevelScreen.open(player, builderData); // NEXT SCREEN
                return;
            }

            // An empty field, text such as "5x", and numbers outside the int range all return null
            // and show the empty warning.
            Integer blocksPlaced = parseIntSafe(blocksPlacedString);

            if (blocksPlaced == null) {
                showBlankWarning = true;
                return;
            }

            // Zero and negatives show the invalid warning, so a stored count is at least 1 unless
            // the requirement is skipped.
            if (blocksPlaced <= 0) {
                showInvalidWarning = true;
                return;
            }

            builderData.setBlocksPlaced(blocksPlaced);

            BuilderXpLevelScreen.open(player, builderData); // NEXT SCREEN

        }).bounds(leftPos + 65, topPos + IMAGE_HEIGHT - 26, 45, 20).build();
        // The value-change callback does nothing; Next reads the checkbox state when pressed.
        this.requirementDisabledCheckbox = Checkbox.builder(Component.translatable("gui.access_denied.builder_skip"), font).pos(leftPos + 105, topPos + 51).onValueChange((checkbox, value) -> {}).build();
        addRenderableWidget(nextButton);
        addRenderableWidget(requirementDisabledCheckbox);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Background, icon and labels are drawn before super.render so the widgets sit on top.
        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0.0F, 0.0F, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        guiGraphics.blit(SEARCH, this.leftPos + 12, this.topPos + 30, 0.0F, 0.0F, 12, 12, 12, 12);
        guiGraphics.drawString(font, Component.translatable("gui.access_denied.builder_blocks_placed.title"), leftPos + 12, topPos + 12, 0x404040, false);
        guiGraphics.drawString(font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, 0x404040, false);

        // Both warnings are drawn at the same spot at topPos + 4.
        if (showInvalidWarning) {
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.invalid_warning"), leftPos + 12, topPos + 4, 0xDC143C, false);
        }

        if (showBlankWarning) {
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.empty_warning"), leftPos + 12, topPos + 4, 0xDC143C, false);
        }

        // Exclusive bounds around the 12-pixel search icon, from leftPos + 11 to leftPos + 26
        // across and topPos + 30 to topPos + 44 down.
        if (mouseX > leftPos + 10 && mouseX < leftPos + 27 && mouseY > topPos + 29 && mouseY < topPos + 45) {
            guiGraphics.renderTooltip(font, Component.translatable("gui.access_denied.builder_blocks_placed.tooltip"), mouseX, mouseY);
        }

        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running in single-player while this page is open.
        return false;
    }

    /**
     * Opens the screen only when the player's level is client-side; otherwise it does nothing.
     */
    public static void open(Player player, BuilderData builderData) {
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderBlocksPlacedScreen(builderData));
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
     * Returns the parsed int, or null for any text Integer.parseInt rejects, e.g. "69" gives 69,
     * while "" gives null.
     */
    private static Integer parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Used by the Next handler before its checks, so only the current press's result is displayed.
     */
    private void resetWarnings() {
        showBlankWarning = false;
        showInvalidWarning = false;
    }
}
