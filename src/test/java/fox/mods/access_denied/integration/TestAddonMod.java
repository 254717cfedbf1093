/*
 * Acts as a separate mod that extends Access Denied through its API. Its constructor registers the
 * test_addon_name requirement type and, on the client, a builder screen for it. A static listener
 * hands END_ADDON to the AccessDeniedAddonEvent. AddonTest checks that the registered type is
 * known when the files first load and that the addon is found for the End.
 */
package fox.mods.access_denied.integration;

import fox.mods.access_denied_api.api.AccessDeniedAddon;
import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;
import fox.mods.access_denied_api.api.core.Requirement;
import fox.mods.access_denied_api.api.event.AccessDeniedAddonEvent;
import fox.mods.access_denied_api.api.registry.RequirementRegistry;
import fox.mods.access_denied_api.registry.BuilderScreenRegistry;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;

/** Another mod, constructed after Access Denied, that registers a requirement type with its builder step and hands in an addon for the End. */
@Mod("access_denied_test_addon")
@EventBusSubscriber(modid = "access_denied_test_addon")
public class TestAddonMod {
    /**
     * A lambda suffices because AccessDeniedAddon has one abstract method, here returning the
     * dimension the addon serves.
     */
    public static final AccessDeniedAddon END_ADDON = () -> ResourceLocation.parse("minecraft:the_end");

    /**
     * The type is registered in the constructor; AddonTest's Nether file, which uses it, still
     * loads, so the files are first read after this runs.
     */
    public TestAddonMod(Dist dist) {
        RequirementRegistry.register("test_addon_name", NameRequirement.class);
        // BuilderScreenRegistry is only used when the dist is a client; the requirement type is
        // registered on both.
        if (dist.isClient()) BuilderScreenRegistry.register("test_addon_name", NameScreen::new);
    }

    @SubscribeEvent
    public static void onAddons(AccessDeniedAddonEvent event) {
        event.register(END_ADDON);
    }

    /**
     * name is filled from the file's "name" key, as AddonTest's "Be Alex" message shows.
     */
    static final class NameRequirement extends Requirement {
        private String name;

        @Override
        public boolean isSatisfied(Player player) {
            // An exact, case-sensitive comparison with the player's scoreboard name; a null name
            // never matches.
            return player.getScoreboardName().equals(name);
        }

        @Override
        public Component getMissingMessage(Player player) {
            return Component.literal("Be " + name);
        }
    }

    /**
     * A minimal builder step whose only control is a skip button at (0, 0); applyToContext leaves
     * the context unchanged.
     */
    static final class NameScreen extends BuilderScreen {
        NameScreen(BuilderContext context) {
            super(Component.literal("Name"), context);
        }

        @Override
        protected void init() {
            addSkipButton(0, 0);
        }

        @Override
        public Component validate() {
            return null;
        }

        @Override
        protected void applyToContext(BuilderContext context) {
        }
    }
}
