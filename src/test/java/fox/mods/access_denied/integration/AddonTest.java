package fox.mods.access_denied.integration;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fox.mods.access_denied.TestGame;
import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.platform.services.IPlatformAddon;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/** The other mod is TestAddonMod (src/test/resources/META-INF/neoforge.mods.toml), loaded by the host. */
class AddonTest {
    @Test
    void anAddonHandedInByAnotherModIsFoundForItsDimension() {
        TestGame.boot();
        IPlatformAddon addons = Services.load(IPlatformAddon.class);

        assertSame(TestAddonMod.END_ADDON, addons.getAddon(ResourceLocation.parse("minecraft:the_end")));
        assertTrue(!addons.hasAddon(ResourceLocation.parse("minecraft:the_nether")));
    }
}
