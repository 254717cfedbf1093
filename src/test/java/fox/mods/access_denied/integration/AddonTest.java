/*
 * Tests the two things TestAddonMod contributes: an addon for the End, which the IPlatformAddon
 * service finds by dimension, and the test_addon_name type that the Nether file uses. The file
 * loads with that type because the addon mod's constructor registers it before the requirement
 * files are first read.
 */
package fox.mods.access_denied.integration;

import static fox.mods.access_denied.TestGame.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fox.mods.access_denied.TestGame;
import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.platform.services.IPlatformAddon;

import host.Host;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The other mod is TestAddonMod (src/test/resources/META-INF/neoforge.mods.toml, ordered after access_denied), loaded by the host. */
class AddonTest {
    @BeforeAll
    static void start() {
        // The Nether requires the scoreboard name Alex, checked by TestAddonMod.NameRequirement.
        TestGame.boot(Map.of("nether.json", TestGame.file("minecraft:the_nether", "", "{\"type\": \"test_addon_name\", \"name\": \"Alex\"}")));
    }

    @Test
    void anAddonHandedInByAnotherModIsFoundForItsDimension() {
        IPlatformAddon addons = Services.load(IPlatformAddon.class);

        // assertSame shows the lookup returns the very instance passed to the addon event, and the
        // Nether has no addon.
        assertSame(TestAddonMod.END_ADDON, addons.getAddon(ResourceLocation.parse("minecraft:the_end")));
        assertTrue(!addons.hasAddon(ResourceLocation.parse("minecraft:the_nether")));
    }

    @Test
    void aRequirementTypeThatAModConstructedLaterRegistersIsKnownWhenTheFilesFirstLoad() {
        ServerPlayer steve = Host.join("Steve", false, false);

        Host.travel(steve, Level.NETHER);

        assertEquals(Level.OVERWORLD, steve.level().dimension());
        // Steve is not Alex, so he is refused with the type's own missing message between the
        // standard lines.
        assertEquals(List.of("You need to:\nBe Alex\nto enter The Nether."), strings(steve.chat));
    }
}
