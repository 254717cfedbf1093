package fox.mods.access_denied;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

/**
 * The older versions' handlers are in the build beside their main twins but not registered: each payload and
 * attachment exists once (a second registration of an id would fail the start). The pause menu's buttons:
 * client/PauseMenuTest.
 */
class StraysTest {
    @Test
    void eachPayloadAndAttachmentIsRegisteredOnce() {
        TestGame.boot();

        assertEquals(Set.of("access_denied:player_variables"),
                NeoForgeRegistries.ATTACHMENT_TYPES.keySet().stream().map(ResourceLocation::toString).collect(Collectors.toSet()));
        assertEquals(Set.of("create_requirement", "get_advancement_name", "send_advancement_name", "get_ftbquest_name",
                        "send_ftbquest_name", "get_all_advancements", "send_all_advancements", "get_all_dimensions",
                        "send_all_dimensions", "get_all_dimension_status", "send_all_dimension_status", "get_all_biomes",
                        "send_all_biomes", "get_all_outdated_requirement_files", "send_all_outdated_requirement_files",
                        "player_variables_sync"),
                NetworkRegistry.registeredIds().stream().map(ResourceLocation::getPath).collect(Collectors.toSet()));
    }
}
