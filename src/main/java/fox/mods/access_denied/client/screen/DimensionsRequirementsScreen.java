package fox.mods.access_denied.client.screen;

import fox.mods.access_denied.utils.RegistriesUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * Lists one button per playable dimension type. Clicking a button opens that dimension's
 * requirement status for the local player.
 */
public class DimensionsRequirementsScreen extends Screen {
    public DimensionsRequirementsScreen() {
        super(Component.literal("Dimensions Requirements"));
    }
    
    @Override
    protected void init() {
        super.init();
        
        // Needs a loaded client level. With no level this line throws before any button is added.
        RegistryAccess registryAccess = Minecraft.getInstance().level.registryAccess();
        Registry<DimensionType> dimensionRegistry = registryAccess.lookupOrThrow(Registries.DIMENSION_TYPE);

        int centerX = this.width / 2;
        int startY = this.height / 6;

        int buttonWidth = 200;
        int buttonHeight = 20;
        int spacing = 25;
        int i = 0;
        for (Holder.Reference<DimensionType> dim :
                dimensionRegistry.listElements().toList()) {
            ResourceLocation location = dim.key().location();

            // Skipped types do not advance i, so the buttons that remain stay evenly spaced with
            // no gaps.
            if (!isPlayableDimension(location)) continue;

            String name = location.toString();
            
            // Botón centrado horizontalmente
            int x = centerX - (buttonWidth / 2);
            // Example: with height 240, startY is 40 and y goes 40, 65, 90 and so on. The check
            // below then allows i from 0 to 6, which is 7 buttons, because i = 7 gives y = 215 and
            // 215 + 20 > 220.
            int y = startY + i * spacing;
            
            // Verificar que el botón no se salga de la pantalla
            if (y + buttonHeight > this.height - 20) break; // Dejar margen inferior
            
            String displayName = RegistriesUtils.getDimensionDisplayNameFromRegistryName(name);
            Button button = Button.builder(Component.literal(displayName), (btn) -> {
                        // Opens the status view of this dimension for the local player
                        Minecraft.getInstance().setScreen(new DimensionRequirementDetailScreen(this, name, displayName));
                    }).pos(x, y).size(buttonWidth, buttonHeight).build();
            
            this.addRenderableWidget(button);
            i++;
        }
        
        // Mensaje si no hay dimensiones
        if (i == 0 && Minecraft.getInstance().player != null) {
            Minecraft.getInstance().player.displayClientMessage(
                    Component.literal("⚠ No dimensions detected!"), 
                    false
            );
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // super.render draws the background (once a frame) and then the widgets, so the title
        // comes after it to land on top.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        
        // Título centrado
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 15, 0xFFFFFF);
    }
    
    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * This is a plain substring test on the path, so any namespace's dimension whose path contains
     * one of these words is hidden as well.
     */
    private static boolean isPlayableDimension(ResourceLocation location) {
        return !(location.getPath().contains("caves") ||
                location.getPath().contains("debug") ||
                location.getPath().contains("flat"));
    }


}
