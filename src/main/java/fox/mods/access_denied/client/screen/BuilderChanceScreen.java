/*
 * Collects the chance step of the requirement builder. An integer percentage typed into one box,
 * or the skip checkbox, is checked when the next button is pressed. The result is written into the
 * shared BuilderData, and BuilderAdvancementsScreen then opens with that same object. The fixed
 * 176 by 103 panel is centred in the window and drawn in render beneath the widgets, with at most
 * one red warning above it. Nothing is stored until validation passes, so a rejected entry leaves
 * the builder data untouched and the screen open.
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

public class BuilderChanceScreen extends Screen {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;

    private int leftPos;
    private int topPos;

    private EditBox chanceInput;

    private Button nextButton;
    private Checkbox requirementDisabledCheckbox;
    /**
     * These flags are set by the next button and read by render every frame; both texts are drawn
     * at the same spot, so resetWarnings clears them before each check.
     */
    private boolean showBlankWarning = false;
    private boolean showInvalidWarning = false;

    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");

    private BuilderData builderData;

    public BuilderChanceScreen(BuilderData data) {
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
        // With leftPos above, integer division centres the panel: a 480 by 270 window gives
        // leftPos 152 and topPos 83.
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;

        this.chanceInput = new EditBox(
                this.font,
                leftPos + 41,
                topPos + 51,
                60,
                18,
                Component.literal("50")
        );
        // The length cap does not bound the number: text beyond int range, such as 99999999999,
        // fails to parse and is reported as blank, not invalid.
        this.chanceInput.setMaxLength(8192);
        this.chanceInput.setHint(Component.literal("50"));
        addRenderableWidget(this.chanceInput);

        this.nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), (button) -> {
            this.resetWarnings();

            LocalPlayer player = Minecraft.getInstance().player;
            String chanceString = this.chanceInput.getValue();
            // The checkbox field is assigned further down in init, but this lambda reads it only
            // on click, after init has finished.
            boolean requirementDisabled = this.requirementDisabledCheckbox.selected();

            // Skipping stores chance 0 without reading the box, so anything typed there is
            // ignored.
            if (requirementDisabled) {
                builderData.setChance(0);
                BuilderAdvancementsScreen.open(player, builderData);
                return;
            }

            // Empty text, surrounding spaces or letters all yield null here, because
            // Integer.parseInt rejects them.
            Integer chance = parseIntSafe(chanceString);

            if (chance == null) {
                showBlankWarning = true;
                return;
            }

            // Only 1 to 99 pass: "0" and "100" show the invalid warning, and "-5" parses but is
            // rejected here too.
            if (chance <= 0 || chance >= 100) {
                showInvalidWarning = true;
                return;
            }

            builderData.setChance(chance);
            BuilderAdvancementsScreen.open(player, builderData);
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

        guiGraphics.drawString(font, Component.translatable("gui.access_denied.builder_chance.title"), leftPos + 12, topPos + 12, 0x404040, false);
        guiGraphics.drawString(font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, 0x404040, false);

        if (this.showInvalidWarning)
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.invalid_warning"), leftPos + 12, topPos + 4, 0xdc143c, false);

        if (this.showBlankWarning)
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.empty_warning"), leftPos + 12, topPos + 4, 0xdc143c, false);

        // Strict bounds make the hover area x 11 to 26 and y 30 to 44 from the panel corner, which
        // covers the 12-pixel search icon drawn at 12,30 with a small margin.
        if (mouseX > leftPos + 10 && mouseX < leftPos + 27 && mouseY > topPos + 29 && mouseY < topPos + 45) {
            guiGraphics.renderTooltip(font, Component.translatable("gui.access_denied.builder_chance.tooltip"), mouseX, mouseY);
        }

        // Called last so the edit box, button and checkbox are drawn over the panel texture and
        // labels.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    public static void open(Player player, BuilderData builderData) {
        // For a server-side player the call does nothing, so the screen opens only on the client.
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderChanceScreen(builderData));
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
     * Turns a parse failure into null so the button can tell unparsable text apart from an
     * out-of-range number.
     */
    private static Integer parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
