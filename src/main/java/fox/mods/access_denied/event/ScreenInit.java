package fox.mods.access_denied.event;

import fox.mods.access_denied.client.screen.DimensionsRequirementsScreen;
import fox.mods.access_denied.client.screen.widget.ImageButton;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Client-only subscriber, so this class is not loaded on a dedicated server. It is not registered:
 * event/ScreenEvents adds the same viewer button.
 */
public class ScreenInit {
    private static final ResourceLocation ICON_TEXTURE = ResourceLocation.fromNamespaceAndPath("access_denied", "textures/gui/button_icon.png");

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();
        // Detect pause/menu screens from vanilla and mods
        if (isPauseMenu(screen)) {
            int buttonWidth = 20;
            int buttonHeight = 20;
            // Position to the left of the centered menu buttons
            int x = screen.width / 2 - 126;
            int y = screen.height / 4 + 98;
            Button btn = new ImageButton(x, y, buttonWidth, buttonHeight, ICON_TEXTURE, b ->
                    Minecraft.getInstance().setScreen(new DimensionsRequirementsScreen())
            );
            event.addListener(btn);
        }
    }

    private static boolean isPauseMenu(Screen screen) {
        if (screen == null) return false;
        if (screen instanceof PauseScreen) return true;
        // Matches on the simple class name only, so a class with one of these names in any package
        // also gets the button.
        String name = screen.getClass().getSimpleName();
        return "GameMenuScreen".equals(name)
                || "PauseScreen".equals(name)
                || "IngameMenuScreen".equals(name);
    }
}
