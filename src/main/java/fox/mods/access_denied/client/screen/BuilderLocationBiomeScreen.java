/*
 * Collects the biome step of the requirement builder: the typed biome id is written into the
 * shared BuilderData, and the dimension step then opens with that same object. init places a text
 * box, a skip checkbox and a Next button relative to the centred panel. render paints the panel,
 * labels, a red warning line and a hover tooltip before the widgets. The Next handler reads the
 * box and checkbox only when clicked, so no widget needs a change listener.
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

public class BuilderLocationBiomeScreen extends Screen {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;
    private int leftPos;
    private int topPos;
    private EditBox biomeInput;
    private Button nextButton;
    private Checkbox requirementDisabledCheckbox;
    private boolean showBlankWarning = false;
    private boolean showInvalidWarning = false;
    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");

    private BuilderData builderData;
    public BuilderLocationBiomeScreen(BuilderData builderData) {
        super(Component.literal("Requirement Builder"));
        this.builderData = builderData;
    }

    /**
     * Runs first on each Next click so a warning from an earlier attempt disappears. Both messages
     * are drawn at the same spot, and clearing them first leaves at most one shown.
     */
    private void resetWarnings(){
        this.showBlankWarning = false;
        this.showInvalidWarning = false;
    }

    @Override
    protected void init() {
        super.init();
        // Centres the 176x103 panel: a 480x270 window gives leftPos (480-176)/2 = 152 and topPos
        // (270-103)/2 = 83, with the half pixel dropped by integer division.
        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;

        this.biomeInput = new EditBox(this.font, this.leftPos + 15, this.topPos + 51, 100, 18, Component.literal("minecraft:desert"));
        // Lifts the EditBox default limit of 32 characters so long namespaced ids fit.
        this.biomeInput.setMaxLength(8192);
        this.biomeInput.setHint(Component.literal("minecraft:desert"));
        this.addRenderableWidget(this.biomeInput); // Register the EditBox with the screen

        this.nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), b -> {
            resetWarnings();
            // Grab input values
            LocalPlayer player = Minecraft.getInstance().player;
            String biomeString = this.biomeInput.getValue();
            boolean requirementDisabled = this.requirementDisabledCheckbox.selected();
            // Skip overrides any typed text: null is stored instead of a biome, and the flow moves
            // on to the dimension step.
            if (requirementDisabled) {
                builderData.setLocationBiome(null);
                BuilderLocationDimensionScreen.open(player, builderData);
                return;
            }

            // isBlank rejects empty and all-space text; anything else is stored as typed, without
            // trimming and without checking that the biome exists.
            if (biomeString.isBlank()) {
                this.showBlankWarning = true;
                return;
            }

            builderData.setLocationBiome(biomeString);
            BuilderLocationDimensionScreen.open(player, builderData);
        }).bounds(this.leftPos + 65, this.topPos + IMAGE_HEIGHT - 26, 45, 20).build();

        this.requirementDisabledCheckbox = Checkbox
                .builder(Component.translatable("gui.access_denied.builder_skip"), this.font).pos(this.leftPos + 125, this.topPos + 51)
                .onValueChange((checkbox, value) -> {
                }).build();

        this.addRenderableWidget(nextButton);
        this.addRenderableWidget(biomeInput);
        this.addRenderableWidget(requirementDisabledCheckbox);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {

        // Painted before super.render so the widgets end up above the panel texture and the 12x12
        // search icon.
        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        guiGraphics.blit(SEARCH, this.leftPos + 12, this.topPos + 30, 0, 0, 12, 12, 12, 12);

        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.builder_location_biome.title"), this.leftPos + 12, this.topPos + 12, 0x404040, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), this.leftPos + 28, this.topPos + 32, 0x404040, false);

        if (showInvalidWarning){
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.invalid_warning"), this.leftPos + 12, this.topPos + 4, 0xdc143c, false);
        }
        if (showBlankWarning){
            guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.empty_warning"), this.leftPos + 12, this.topPos + 4, 0xdc143c, false);
        }

        // The strict comparisons make the hover area leftPos+11 to +26 across and topPos+30 to +44
        // down, which wraps the search icon drawn at leftPos+12, topPos+30.
        if (mouseX > this.leftPos + 10 && mouseX < this.leftPos + 27 && mouseY > this.topPos + 29 && mouseY < this.topPos + 45){
            guiGraphics.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_location_biome.tooltip"), mouseX, mouseY);
        }

        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Screen.render calls renderBackground before drawing widgets, and this render has already
     * painted the panel by then. The empty body keeps the default backdrop from covering it.
     */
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

    /**
     * A server-side player is ignored; on the client a new screen is built around the same
     * BuilderData and replaces the current one.
     */
    public static void open(Player player, BuilderData builderData) {
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderLocationBiomeScreen(builderData));
        }
    }
}
