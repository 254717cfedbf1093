/*
 * Checks the create-requirement send path from the builder's JSON to the loader. nether() builds a
 * BuilderContext and serialises it with RequirementFactory.toJson, and the tests pass that JSON to
 * Services.PACKET.sendCreateRequirement. For a player that joined with the first flag true, the
 * file is expected to appear and take effect at once; for one joined with it false, nothing is
 * expected. Each test first calls TestGame.requirements with an empty map.
 */
package fox.mods.access_denied.network;

import static fox.mods.access_denied.TestGame.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import fox.mods.access_denied.TestGame;
import fox.mods.access_denied.core.requirement.DimensionRequirementsLoader;
import fox.mods.access_denied.core.requirement.builder.RequirementFactory;
import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.requirement.ExperienceLevelRequirement;
import fox.mods.access_denied_api.api.core.BuilderContext;

import host.Host;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The builder's last step sends the file it built as a create payload from the client. */
class CreateRequirementTest {
    private static String nether() {
        BuilderContext context = new BuilderContext();
        context.setDimension("minecraft:the_nether");
        // Portal action 2 is read back from the loader below, so this value must survive the JSON
        // round trip.
        context.setPortalAction(2);
        // A new player has no levels, so the refusal text below asks for all 30: "another x30".
        context.addRequirement(new ExperienceLevelRequirement(30));
        return RequirementFactory.toJson(context);
    }

    @BeforeAll
    static void start() {
        TestGame.boot(Map.of());
    }

    @Test
    void anOperatorsPayloadWritesTheFileAndTheLoaderHoldsItAtOnce() throws Exception {
        TestGame.requirements(Map.of());
        ServerPlayer op = Host.join("Op", true, true);
        String json = nether();

        Services.PACKET.sendCreateRequirement(json);

        // The file name is the dimension id with ':' replaced by '_', and its contents must equal
        // the sent JSON exactly.
        assertEquals(json, Files.readString(TestGame.configDir().resolve("minecraft_the_nether.json")));
        assertEquals(2, DimensionRequirementsLoader.getRequirements().get("minecraft:the_nether").getPortalAction());
        // The new requirement must already block this trip: the player stays in the Overworld and
        // gets exactly one chat message.
        Host.travel(op, Level.NETHER);
        assertEquals(Level.OVERWORLD, op.level().dimension());
        assertEquals(List.of("You need to:\nGet another x30 experience levels\nto enter The Nether."), strings(op.chat));
    }

    @Test
    void aPlayersPayloadWritesNothing() {
        TestGame.requirements(Map.of());
        Host.join("Steve", false, true);

        Services.PACKET.sendCreateRequirement(nether());

        // Neither the file nor a loaded entry may exist after a non-operator's payload.
        assertFalse(Files.exists(TestGame.configDir().resolve("minecraft_the_nether.json")));
        assertNull(DimensionRequirementsLoader.getRequirements().get("minecraft:the_nether"));
    }
}
