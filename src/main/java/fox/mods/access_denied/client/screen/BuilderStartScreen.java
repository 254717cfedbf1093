/*
 * Entry screen of the requirement builder, showing the panel texture with a title image and a
 * Start button. Start opens BuilderDimensionScreen for the local player; no BuilderData is created
 * or passed from here.
 */
package fox.mods.access_denied.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.NotNull;

public class BuilderStartScreen extends Screen {
    private final int imageWidth = 176;
    private final int imageHeight = 103;
    private Button startButton;
    private int leftPos, topPos;
    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("access_denied:textures/gui/builder_start.png");
    private static final ResourceLocation TITLE = ResourceLocation.parse("access_denied:textures/gui/requirements_builder_gui_icon.png");

    public BuilderStartScreen() {
        super(Component.literal("Requirement Builder"));
    }
    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Draws the 176x103 background at the centred position computed in init, then the 136x45
        // title image inset at (17, 11).
        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0, 0, imageWidth, imageHeight, imageWidth, imageHeight);
        guiGraphics.blit(TITLE, this.leftPos + 17, this.topPos + 11, 0, 0, 136, 45, 136, 45);
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    /**
     * Empty so no default backdrop is painted over or behind the custom panel.
     */
    @Override
    public void renderBackground(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {

    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    @Override
    public void init() {
        super.init();
        // Centres the panel; e.g. a 400-wide screen gives leftPos (400 - 176) / 2 = 112.
        leftPos = (this.width - this.imageWidth) / 2;
        topPos = (this.height - this.imageHeight) / 2;
        // The Start button sits at (60, 57) with size 50x20, below the 45-tall title image that
        // ends at y 56.
        startButton = Button.builder(Component.translatable("gui.access_denied.builder_start.button_start"), e -> BuilderDimensionScreen.open(Minecraft.getInstance().player))
                .bounds(this.leftPos + 60, this.topPos + 57, 50, 20)
                .build();
        this.addRenderableWidget(startButton);
    }

    public static void open(Player player) {
        // The screen opens only for a client-side player.
        if (player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new BuilderStartScreen());
        }
    }
}
