/*
 * Collects the deaths step of the requirement builder. A whole number typed into one box, or the
 * skip checkbox, is validated when the next button is pressed and written into the shared
 * BuilderData; BuilderChanceScreen then opens with the same object. Validation runs in a fixed
 * order: skip first, then parse, then range. Each failure sets one warning flag, which render
 * shows above the panel, and leaves the screen open.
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

public class BuilderDeathsScreen extends Screen {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;

    private int leftPos;
    private int topPos;

    private EditBox deathsInput;

    private Button nextButton;
    private Checkbox requirementDisabledCheckbox;
    private boolean showBlankWarning = false;
    /**
     * Set by the next button and read by render each frame; resetWarnings clears both at the start
     * of every click, so a stale message does not survive a new attempt.
     */
    private boolean showInvalidWarning = false;

    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");

    private BuilderData builderData;

    public BuilderDeathsScreen(BuilderData data) {
        super(Component.literal("Requirement Builder"));

        this.builderData = data;
    }

    private void resetWarnings() {
        showBlankWarning = false;
        showInvalidWarning = false;
    }

    @Override
    protected void init() {
        super.init();

        // Положение под GUI
        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        // With leftPos above, integer division centres the panel: a 640 by 360 window gives
        // leftPos 232 and topPos 128.
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;

        this.deathsInput = new EditBox(
                this.font,
                leftPos + 41,
                topPos + 51,
                60,
                18,
                Component.literal("3")
        );
        // Long text does not raise the range of the number: a value beyond int range fails to
        // parse and shows the blank warning.
        this.deathsInput.setMaxLength(8192);
        this.deathsInput.setHint(Component.literal("3"));
        addRenderableWidget(this.deathsInput);

        this.nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), (button) -> {
            this.resetWarnings();

            LocalPlayer player = Minecraft.getInstance().player;
            String deathsString = this.deathsInput.getValue();
            // The checkbox is created after this lambda, but it is read only on click, once init
            // has assigned it.
            boolean requirementDisabled = this.requirementDisabledCheckbox.selected();

            if (requirementDisabled) {
                // With skip ticked, the box is ignored and 0 is stored.
                builderData.setDeaths(0);
                BuilderChanceScreen.open(player, builderData);
                return;
            }

            // Empty, spaced or non-numeric text yields null and the blank warning.
            Integer deaths = parseIntSafe(deathsString);

            if (deaths == null) {
                showBlankWarning = true;
                return;
            }

            // Zero and negatives show the invalid warning; there is no upper bound, so both 3 and
            // 1000 pass.
            if (deaths <= 0) {
                showInvalidWarning = true;
                return;
            }

            builderData.setDeaths(deaths);
            BuilderChanceScreen.open(player, builderData);
        }).bounds(leftPos + 65, topPos + IMAGE_HEIGHT - 26, 45, 20).build();

        this.requirementDisabledCheckbox = Checkbox.builder(Component.translatable("gui.access_denied.builder_skip"), font)
                .pos(this.leftPos + 105, this.topPos + 51)
                .onValueChange((box, value) -> {

                }).build();

        addRenderableWidget(nextButton);
        addRenderableWidget(this.requirementDisabledCheckbox);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        guiGraphics.blit(BACKGROUND, leftPos, topPos, 0, 0,
                IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);

        guiGraphics.blit(SEARCH, leftPos + 12, topPos + 30, 0, 0,
                12, 12, 12, 12);

        guiGraphics.drawString(font, Component.translatable("gui.access_denied.builder_deaths.title"), leftPos + 12, topPos + 12, 0x404040, false);
        guiGraphics.drawString(font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, 0x404040, false);

        if (this.showInvalidWarning)
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.invalid_warning"), leftPos + 12, topPos + 4, 0xdc143c, false);

        if (this.showBlankWarning)
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.empty_warning"), leftPos + 12, topPos + 4, 0xdc143c, false);

        // Strict bounds make the hover area x 11 to 26 and y 30 to 44 from the panel corner,
        // around the 12-pixel icon at 12,30.
        if (mouseX > leftPos + 10 && mouseX < leftPos + 27 && mouseY > topPos + 29 && mouseY < topPos + 45) {
            guiGraphics.renderTooltip(font, Component.translatable("gui.access_denied.builder_deaths.tooltip"), mouseX, mouseY);
        }

        // Called last so the widgets are drawn over the panel and labels.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    public static void open(Player player, BuilderData builderData) {
        // Does nothing for a server-side player, which leaves the current screen in place.
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderDeathsScreen(builderData));
        }
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Отключение затемнения фона
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * Parse failures become null, so the button can tell blank input from out-of-range input.
     */
    private static Integer parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
