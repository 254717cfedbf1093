/*
 * On the client, adds two 20 by 20 icon buttons to the pause menu once it has finished
 * initialising. One button opens DimensionsRequirementsScreen and the other opens the builder
 * start screen. The builder button is added only for players with permission level 4. Both buttons
 * sit on the same row, placed symmetrically about the horizontal centre of the screen.
 */
package fox.mods.access_denied.event;

import fox.mods.access_denied.client.screen.DimensionsRequirementsScreen;
import fox.mods.access_denied.client.screen.widget.ImageButton;
import fox.mods.access_denied.core.requirement.builder.client.BuilderStartScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(value = Dist.CLIENT, modid = "access_denied")
public class ScreenEvents {
    private static final ResourceLocation REQUIREMENTS_SCREEN_ICON =
            ResourceLocation.fromNamespaceAndPath("access_denied", "textures/gui/button_icon.png");
    private static final ResourceLocation REQUIREMENTS_BUILDER_ICON =
            ResourceLocation.fromNamespaceAndPath("access_denied", "textures/gui/requirements_builder_icon.png");

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();
        if (isPauseMenu(screen)) {
            int btnWidth = 20;
            int btnHeight = 20;
            // The left button spans centre - 126 to centre - 106, and the right one starts at
            // centre + 106, so the pair is symmetric. A 427 px wide screen puts them at x 87 and x
            // 319.
            int requirementsScreenButtonX =  screen.width / 2 - 126;
            int requirementsBuilderButtonX = screen.width / 2 + 106;
            // A 240 px tall screen gives y = 60 + 98 = 158.
            int y = screen.height / 4 + 98;

            ImageButton requirementsScreenButton = new ImageButton(requirementsScreenButtonX, y, btnWidth,
                    btnHeight,
                    REQUIREMENTS_SCREEN_ICON,
                    (b) -> Minecraft.getInstance().setScreen(new DimensionsRequirementsScreen()));

            ImageButton requirementsBuilderButton = new ImageButton(requirementsBuilderButtonX, y, btnWidth, btnHeight,
                    REQUIREMENTS_BUILDER_ICON,
                    (b) -> {
                        BuilderStartScreen.open();
                    });
            // The requirements button is added for every player who opens the pause menu.
            event.addListener(requirementsScreenButton);
            // Only operators get the builder button
            if (Minecraft.getInstance().player.hasPermissions(4))
                event.addListener(requirementsBuilderButton);
        }
    }

    /**
     * Besides a null check and an instanceof test, this matches the screen's simple class name
     * against three fixed names. A screen of any class with one of those names therefore also gets
     * the buttons.
     */
    private static boolean isPauseMenu(Screen screen) {
        if (screen == null) return false;
        if (screen instanceof PauseScreen) return true;
        String name = screen.getClass().getSimpleName();
        return "GameMenuScreen".equals(name) || "PauseScreen".equals(name) || "IngameMenuScreen".equals(name);
    }
}
