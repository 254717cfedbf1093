/*
 * A button with no text label that draws its usual background and then a 16x16 texture scaled
 * inside it.
 */
package fox.mods.access_denied.client.screen.widget;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ImageButton extends Button {
    private final ResourceLocation texture;

    public ImageButton(int x, int y, int width, int height, ResourceLocation texture, OnPress onPress) {
        super(x, y, width, height, Component.empty(), onPress, DEFAULT_NARRATION);
        this.texture = texture;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first so that the icon blit below lands on top of it. The whole
        // 16x16 texture is stretched to width-4 by height-4 at a 2-pixel inset, so a 20x20 button
        // shows the icon at 16x16 from (x+2, y+2).
        super.renderWidget(guiGraphics, mouseX, mouseY, partialTick);
        // Draw a small icon centered inside the button, leaving a small margin
        guiGraphics.blit(texture, getX() + 2, getY() + 2, this.getWidth() - 4, this.getHeight() - 4, 0, 0, 16, 16, 16, 16);
    }
}
