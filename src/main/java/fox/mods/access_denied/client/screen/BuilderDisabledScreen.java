/*
 * A single step of the requirement builder that shows a centred panel with one unlabeled checkbox.
 * Pressing Next writes the checkbox state into the shared BuilderData as the disabled flag and
 * passes that same BuilderData on to BuilderPortalActionScreen. The static open method only
 * switches screens on the client side. init lays out the widgets relative to the panel, and render
 * draws the panel, labels and hover tooltip underneath them.
 */
package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.requirements.builder.data.BuilderData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class BuilderDisabledScreen extends Screen {


    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 103;
    private int leftPos, topPos;

    private Button nextButton;

    private Checkbox disabledCheckbox;

    private BuilderData builderData;

    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_dimension.png");
    private static final ResourceLocation SEARCH = ResourceLocation.parse("access_denied:textures/gui/search.png");

    public BuilderDisabledScreen(BuilderData builderData) {
        super(Component.literal("Requirement Builder"));
        this.builderData = builderData;
    }

    @Override
    protected void init() {
        super.init();

        // Centres the panel with integer division. For example, a 480x270 scaled window gives
        // leftPos (480-176)/2 = 152 and topPos (270-103)/2 = 83.
        leftPos = (this.width - IMAGE_WIDTH) / 2;
        topPos = (this.height - IMAGE_HEIGHT) / 2;

        nextButton = Button.builder(Component.translatable("gui.access_denied.button_next"), b -> {

            // The checkbox is read only here, when Next is clicked. Its change listener is empty,
            // so toggling it alone never touches BuilderData.
            this.builderData.setDisabled(disabledCheckbox.selected());

                        BuilderPortalActionScreen.open(Minecraft.getInstance().player, builderData);



        }).bounds(leftPos + 65, topPos + IMAGE_HEIGHT - 26, 45, 20).build();


        disabledCheckbox = Checkbox.builder(Component.literal(""), this.font).pos(leftPos + 76, topPos + 51)
                .onValueChange((checkbox, value) -> { }).build();


        addRenderableWidget(nextButton);
        addRenderableWidget(disabledCheckbox);

    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {

        // draw texture
        guiGraphics.blit(BACKGROUND, leftPos, topPos, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        guiGraphics.blit(SEARCH, leftPos + 12, topPos + 30, 0, 0, 12, 12, 12, 12);

        // draw title
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.builder_disabled.title"), leftPos + 12, topPos + 12, 0x404040, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.access_denied.label_what_is_this"), leftPos + 28, topPos + 32, 0x404040, false);


        // The hover box is exclusive on both axes: x runs from leftPos+11 to leftPos+26 and y from
        // topPos+30 to topPos+44. That is a little larger than the 12-pixel search icon drawn at
        // leftPos+12, topPos+30.
        if (mouseX > leftPos + 10 && mouseX < leftPos + 27 && mouseY > topPos + 29 && mouseY < topPos + 45) {
            guiGraphics.renderTooltip(this.font, Component.translatable("gui.access_denied.builder_disabled.tooltip"), mouseX, mouseY);

        }


        // Called last so the button and checkbox are drawn over the background texture and labels.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }




    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // This is to avoid this method effect the background image
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    public static void open(Player player, BuilderData builderData) {
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderDisabledScreen(builderData));
        }
    }



}
