/*
 * Starts the requirement builder by creating a fresh BuilderData and asking for a dimension id.
 * The next button checks the id against the loaded dimension requirements and then passes the data
 * on to BuilderDisabledScreen. A blank entry sets a warning that render draws above the panel. A
 * dimension that already has requirements ends the flow and stores nothing. Later steps receive
 * this same BuilderData object and fill it in turn.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.requirements.DimensionRequirement;
import fox.mods.access_denied.requirements.DimensionRequirementsLoader;
import fox.mods.access_denied.requirements.builder.data.BuilderData;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class BuilderDimensionScreen extends Screen {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;

    private int leftPos;
    private int topPos;

    private EditBox dimensionInput;
    private Button nextButton;
    private boolean showBlankWarning = false;

    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");

    /**
     * Each new screen makes its own builder data, so opening the builder again starts from empty.
     */
    private BuilderData builderData = new BuilderData();

    public BuilderDimensionScreen() {
        super(Component.literal("Requirement Builder"));
    }

    @Override
    protected void init() {
        super.init();

        // Положение под GUI
        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        // With leftPos above, integer division centres the panel: a window 427 wide gives leftPos
        // 125.
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;

        this.dimensionInput = new EditBox(
                this.font,
                leftPos + 28,
                topPos + 51,
                120,
                18,
                Component.translatable("gui.access_denied.builder_dimension.dimension")
        );
        this.dimensionInput.setMaxLength(8192);
        this.dimensionInput.setHint(Component.translatable("gui.access_denied.builder_dimension.dimension"));
        addRenderableWidget(this.dimensionInput);

        this.nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), (button) -> {
            LocalPlayer player = Minecraft.getInstance().player;
            String dimensionSelected = this.dimensionInput.getValue();

            // An empty or whitespace-only value counts as blank here.
            if (dimensionSelected.isBlank()) {
                showBlankWarning = true;
                return;
            }

            // The key is looked up as it is stored: lowercased, a bare path in the minecraft
            // namespace. An existing entry ends the build here with an action-bar message rather
            // than a warning on the screen.
            ResourceLocation key = ResourceLocation.tryParse(dimensionSelected.toLowerCase());
            // Text that ResourceLocation cannot parse, for example text containing a space, gives
            // a null key, so the lookup is skipped and the step continues. Lowercasing first lets
            // "The_Nether" become "the_nether" and be found as "minecraft:the_nether".
            DimensionRequirement requirement = key == null ? null : DimensionRequirementsLoader.getRequirements().get(key.toString());

            if (requirement != null) {
                // Nothing has been written to builderData on this path, and no later step opens.
                player.closeContainer();
                player.displayClientMessage(Component.literal("Requirements have already been setup for this dimension!")
                        .withStyle(ChatFormatting.RED), true);
                return;
            }

            // The stored value is the lowercased text as typed, not key.toString(), so
            // "The_Nether" is saved as "the_nether" with no namespace.
            builderData.setDimension(dimensionSelected.toLowerCase());
            BuilderDisabledScreen.open(player, builderData);
        }).bounds(leftPos + 65, topPos + IMAGE_HEIGHT - 26, 45, 20).build();

        // Only the box and this button are widgets here; this first step has no skip checkbox.
        addRenderableWidget(nextButton);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        guiGraphics.blit(BACKGROUND, leftPos, topPos, 0, 0,
                IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);

        guiGraphics.blit(SEARCH, leftPos + 12, topPos + 30, 0, 0,
                12, 12, 12, 12);

        guiGraphics.drawString(font, Component.translatable("gui.access_denied.builder_dimension.title"), leftPos + 12, topPos + 12, 0x404040, false);
        guiGraphics.drawString(font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, 0x404040, false);

        if (this.showBlankWarning)
            guiGraphics.drawString(font, Component.translatable("gui.access_denied.empty_warning"), leftPos + 12, topPos + 4, 0xdc143c, false);

        // Strict bounds make the hover area x 11 to 26 and y 30 to 44 from the panel corner,
        // around the 12-pixel icon at 12,30.
        if (mouseX > leftPos + 10 && mouseX < leftPos + 27 && mouseY > topPos + 29 && mouseY < topPos + 45) {
            guiGraphics.renderTooltip(font, Component.translatable("gui.access_denied.builder_dimension.tooltip"), mouseX, mouseY);
        }

        // Called last so the box and button appear above the panel texture and labels.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        // A single-player world keeps running while the builder is open.
        return false;
    }

    public static void open(Player player) {
        // Does nothing for a server-side player.
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderDimensionScreen());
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
}
