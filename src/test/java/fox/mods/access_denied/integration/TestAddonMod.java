package fox.mods.access_denied.integration;

import fox.mods.access_denied_api.api.AccessDeniedAddon;
import fox.mods.access_denied_api.api.event.AccessDeniedAddonEvent;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/** Another mod that hands in an addon for the End. */
@EventBusSubscriber(modid = "access_denied_test_addon")
public class TestAddonMod {
    public static final AccessDeniedAddon END_ADDON = () -> ResourceLocation.parse("minecraft:the_end");

    @SubscribeEvent
    public static void onAddons(AccessDeniedAddonEvent event) {
        event.register(END_ADDON);
    }
}
