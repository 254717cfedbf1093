/*
 * Holds the dimension step of the requirement builder, which is reached from the biome step and
 * leads to the free-slots step with the same BuilderData. init builds the text box, skip checkbox
 * and Next button at offsets from the centred panel. render draws the panel, title, help label,
 * any warning and a tooltip, then the widgets. On Next the checkbox is read first, then the text,
 * and only a non-blank id or a skip moves the flow on.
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

public class BuilderLocationDimensionScreen extends Screen {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;
    private int leftPos;
    private int topPos;
    private EditBox dimensionInput;
    private Button nextButton;
    private Checkbox requirementDisabledCheckbox;
    private boolean showBlankWarning = false;
    private boolean showInvalidWarning = false;
    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");

    private BuilderData builderData;
    public BuilderLocationDimensionScreen(BuilderData builderData) {
        super(Component.literal("Requirement Builder"));
        this.builderData = builderData;
    }

    /**
     * Clears both flags so each click starts with no message: a passing click leaves the screen,
     * and a failing one sets a single flag.
     */
    private void resetWarnings(){
        this.showBlankWarning = false;
        this.showInvalidWarning = false;
    }

    @Override
    protected void init() {
        super.init();
        // With a 320x240 window the panel starts at leftPos (320-176)/2 = 72 and topPos
        // (240-103)/2 = 68, with the odd pixel of 137 dropped.
        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;

        // The message passed to the constructor is the widget's narration name; the greyed
        // placeholder shown while the box is empty comes from setHint below.
        this.dimensionInput = new EditBox(this.font, this.leftPos + 15, this.topPos + 51, 100, 18, Component.literal("minecraft:the_end"));
        this.dimensionInput.setMaxLength(8192);
        this.dimensionInput.setHint(Component.literal("minecraft:the_end"));
        this.addRenderableWidget(this.dimensionInput); // Register the EditBox with the screen

        // The button sits at leftPos+65, topPos+77 (103-26) and is 45x20, inside the bottom of the
        // panel.
        this.nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), b -> {
            resetWarnings();
            // Grab input values
            LocalPlayer player = Minecraft.getInstance().player;
            String dimensionString = this.dimensionInput.getValue();
            // Read at click time rather than tracked through the checkbox's empty change listener.
            boolean requirementDisabled = this.requirementDisabledCheckbox.selected();
            // When skipped, the dimension is stored as null and any typed text is thrown away.
            if (requirementDisabled) {
                builderData.setLocationDimension(null);
                BuilderFreeSlotsScreen.open(player, builderData);
                return;
            }

            // Blank or whitespace-only text keeps the screen open with the empty warning; other
            // text is stored unchanged, with no lookup of the dimension.
            if (dimensionString.isBlank()) {
                this.showBlankWarning = true;
                return;
            }

            builderData.setLocationDimension(dimensionString);
            BuilderFreeSlotsScreen.open(player, builderData);
        }).bounds(this.leftPos + 65, this.topPos + IMAGE_HEIGHT - 26, 45, 20).build();

        this.requirementDisabledCheckbox = Checkbox
                .builder(Component.translatable("gui.access_denied.builder_skip"), this.font).pos(this.leftPos + 125, this.topPos + 51)
                .onValueChange((checkbox, value) -> {
                }).build();

        this.addRenderableWidget(nextButton);
        this.addRenderableWidget(dimensionInput);
        this.addRenderableWidget(requirementDisabledCheckbox);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {

        // Both textures pass a texture size equal to the drawn size, so each is drawn whole at
        // 1:1.
        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        guiGraphics.blit(SEARCH, this.leftPos + 12, this.topPos + 30, 0, 0, 12, 12, 12, 12);

        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.builder_location_dimension.title"), this.leftPos + 12, this.topPos + 12, 0x404040, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), this.leftPos + 28, this.topPos + 32, 0x404040, false);

        if (showInvalidWarning){
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.invalid_warning"), this.leftPos + 12, this.topPos + 4, 0xdc143c, false);
        }
        if (showBlankWarning){
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.empty_warning"), this.leftPos + 12, this.topPos + 4, 0xdc143c, false);
        }

        // The tooltip appears only while the pointer is strictly inside the box around the search
        // icon, from leftPos+11 to +26 and topPos+30 to +44.
        if (mouseX > this.leftPos + 10 && mouseX < this.leftPos + 27 && mouseY > this.topPos + 29 && mouseY < this.topPos + 45){
            guiGraphics.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_location_dimension.tooltip"), mouseX, mouseY);
        }

        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    /**
     * Returning false lets the game keep ticking while the builder is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    private static Integer parseIntSafe(String input) {
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static void open(Player player, BuilderData builderData) {
        // Only a client-side player opens the screen; a call with a server-side player returns
        // without effect.
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderLocationDimensionScreen(builderData));
        }
    }
}
