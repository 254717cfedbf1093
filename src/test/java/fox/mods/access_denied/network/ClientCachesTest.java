/*
 * Tests the client caches that ask the server for lists, per-player status and display names. Each
 * request goes out as one of the mod's payloads, and the answers are applied only when
 * Host.client().runTick() runs, so every check on a filled cache follows a tick. The boot adds
 * old.json, a protocol 7 file, which shows up in the outdated list.
 */
package fox.mods.access_denied.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fox.mods.access_denied.TestGame;
import fox.mods.access_denied.client.cache.ClientAdvancementListCache;
import fox.mods.access_denied.client.cache.ClientAdvancementNameCache;
import fox.mods.access_denied.client.cache.ClientBiomeListCache;
import fox.mods.access_denied.client.cache.ClientDimensionListCache;
import fox.mods.access_denied.client.cache.ClientDimensionStatusCache;
import fox.mods.access_denied.client.cache.ClientDimensionStatusCache.DimensionStatus;
import fox.mods.access_denied.client.cache.ClientDimensionStatusCache.RequirementStatus;
import fox.mods.access_denied.client.cache.ClientFtbQuestNameCache;
import fox.mods.access_denied.client.cache.ClientOutdatedRequirementFileListCache;

import host.Host;

import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each cache asks the server through the mod's payloads; the answer is handled on the client's next tick. */
class ClientCachesTest {
    @BeforeAll
    static void start() {
        TestGame.boot(Map.of(
                "nether.json", TestGame.NETHER_LEVEL_30_HEALTH_10,
                "end.json", TestGame.END_DISABLED,
                "old.json", "{\"dimension\": \"minecraft:overworld\", \"protocol\": 7, \"requirements\": []}"));
    }

    @Test
    void theListCachesHoldTheServersLists() {
        Host.join("Steve", false, true);

        // All four requests are sent before a single tick, and that one tick applies all four
        // answers.
        ClientDimensionListCache.requestIfNeeded();
        ClientBiomeListCache.requestIfNeeded();
        ClientAdvancementListCache.requestIfNeeded();
        ClientOutdatedRequirementFileListCache.requestIfNeeded();
        Host.client().runTick();

        // The dimension type minecraft:overworld_caves is not playable.
        assertEquals(List.of(new ClientDimensionListCache.Entry("minecraft:overworld", "Overworld"),
                new ClientDimensionListCache.Entry("minecraft:the_nether", "The Nether"),
                new ClientDimensionListCache.Entry("minecraft:the_end", "The End")), ClientDimensionListCache.get());
        // Biome titles come back in this order, and each entry pairs the id with its title.
        assertEquals(List.of("Plains", "Forest", "Desert", "Nether Wastes", "The End"),
                ClientBiomeListCache.get().stream().map(ClientBiomeListCache.Entry::title).toList());
        assertEquals(new ClientBiomeListCache.Entry("minecraft:plains", "Plains"), ClientBiomeListCache.get().getFirst());
        // minecraft:recipes/misc/diamond has no display.
        assertEquals(List.of(new ClientAdvancementListCache.Entry("minecraft:story/root", "Minecraft", "minecraft:oak_log"),
                new ClientAdvancementListCache.Entry("minecraft:story/mine_stone", "Stone Age", "minecraft:stone"),
                new ClientAdvancementListCache.Entry("minecraft:story/mine_diamond", "Diamonds!", "minecraft:diamond"),
                new ClientAdvancementListCache.Entry("minecraft:nether/root", "Nether", "minecraft:obsidian")),
                ClientAdvancementListCache.get());
        // Each outdated entry pairs a file name with the dimension it names.
        assertEquals(List.of(new ClientOutdatedRequirementFileListCache.Entry("old.json", "minecraft:overworld")),
                ClientOutdatedRequirementFileListCache.get());
    }

    @Test
    void theStatusAndNameCachesAnswerForThisPlayer() {
        ServerPlayer alex = Host.join("Alex", false, true);
        // Twelve levels leave the Nether's 30-level requirement short by 18, as in TravelGateTest.
        alex.experienceLevel = 12;

        ClientDimensionStatusCache.requestIfNeeded();
        // Nothing else requests names: get returns the "..." placeholder and also sends the
        // request, which is why the tick below fills in the title.
        assertEquals("...", ClientAdvancementNameCache.get("minecraft:story/mine_diamond"));
        // The quest id is given as short hex, without the padding the requirement files use.
        assertEquals("...", ClientFtbQuestNameCache.get("1A"));
        Host.client().runTick();

        // The Nether reports false and lists its requirements in file order, each with its met
        // flag and missing message; a met requirement carries an empty message.
        assertEquals(new DimensionStatus(false, List.of(
                new RequirementStatus("xp_level", false, "Get another x18 experience levels"),
                new RequirementStatus("health", true, ""))), ClientDimensionStatusCache.get("minecraft:the_nether"));
        // The disabled End comes back with true and an empty requirement list, unlike the Nether's
        // false.
        assertEquals(new DimensionStatus(true, List.of()), ClientDimensionStatusCache.get("minecraft:the_end"));
        assertEquals("Diamonds!", ClientAdvancementNameCache.get("minecraft:story/mine_diamond"));
        // FTB Quests is not loaded here.
        assertEquals("Unknown Quest", ClientFtbQuestNameCache.get("1A"));
    }
}
