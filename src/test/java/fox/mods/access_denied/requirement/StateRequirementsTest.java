/*
 * Checks requirement types that read a player's own state, through the Nether travel gate. refused
 * writes one nether.json holding the given requirement objects and joins a new player.
 * travelAndGetList tries the trip, asserts the player was sent back to the Overworld and returns
 * the last chat line. The expected text lists one line per unmet requirement, in file order,
 * between "You need to:" and "to enter The Nether.". Most tests then change the player's state
 * until the same trip succeeds. The server booted once in start is shared by all tests, and the
 * advancement test uses it for its lookups.
 */
package fox.mods.access_denied.requirement;

import static fox.mods.access_denied.TestGame.file;
import static org.junit.jupiter.api.Assertions.assertEquals;

import fox.mods.access_denied.TestGame;

import host.Host;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Requirement types that read the player's state, read from the Nether's file and checked by the travel gate. */
class StateRequirementsTest {
    private static MinecraftServer server;

    @BeforeAll
    static void start() {
        // Booted with no requirement files; each test writes its own through refused.
        server = TestGame.boot();
    }

    private static ServerPlayer refused(String name, String... requirements) {
        // This replaces every requirement file, so a requirement from an earlier test cannot add
        // lines to this test's message.
        TestGame.requirements(Map.of("nether.json", file("minecraft:the_nether", "", requirements)));
        return Host.join(name, false, false);
    }

    private static String travelAndGetList(ServerPlayer player) {
        Host.travel(player, Level.NETHER);
        assertEquals(Level.OVERWORLD, player.level().dimension());
        // Only the last chat line is read. If a refusal sent no message at all, getLast would
        // throw NoSuchElementException.
        return player.chat.getLast().getString();
    }

    @Test
    void playerStateRequirementsRefuseBelowTheMarkAndPassAtIt() {
        // Worked numbers: level 4 of 5 gives "another x1". Health 14.5 of 15 gives "another 1", so
        // half a point short shows as a whole point. 41 is every slot of a vanilla inventory (36
        // main, 4 armour, 1 offhand), so one dirt stack fails it. Effect level 2 means Speed II.
        // The dimension rule needs the End while travelling to the Nether.
        ServerPlayer player = refused("Stateful", "{\"type\": \"xp_level\", \"count\": 5}", "{\"type\": \"health\", \"count\": 15}",
                "{\"type\": \"free_slots\", \"count\": 41}", "{\"type\": \"effects\", \"effects\": {\"minecraft:speed\": 2}}",
                "{\"type\": \"location_biome\", \"biome\": \"minecraft:desert\"}",
                "{\"type\": \"location_dimension\", \"dimension\": \"minecraft:the_end\"}");
        player.experienceLevel = 4;
        player.setHealth(14.5f);
        player.getInventory().add(new ItemStack(Items.DIRT));
        // Amplifier 0 is Speed I, one level below the Speed II that is required.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, 0));

        assertEquals(String.join("\n", "You need to:", "Get another x1 experience levels", "Have another 1 health points",
                "Have 41 free inventory slots", "Have the effects Speed II", "Be in the biome Desert",
                "Be in the dimension The End", "to enter The Nether."), travelAndGetList(player));

        player.experienceLevel = 5;
        player.setHealth(15);
        // The dirt went into the first free slot, 0, so clearing it frees all 41 slots again.
        player.getInventory().items.set(0, ItemStack.EMPTY);
        // A stronger instance of the same effect replaces the weaker one: amplifier 1 is Speed II.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, 1));
        // Only the Nether has a file, so this trip is allowed. Setting out from the End then meets
        // the location_dimension rule.
        Host.travel(player, Level.END);
        // The biome is changed at the player's position in the End, so the biome rule is met on
        // the next attempt.
        player.level().setBiome(player.blockPosition(), Biomes.DESERT);
        Host.travel(player, Level.NETHER);
        assertEquals(Level.NETHER, player.level().dimension());
    }

    private static int count(Inventory inventory, Item item) {
        // Sums every main-inventory stack of the item, so several small stacks count together;
        // armour and offhand slots are not counted.
        return inventory.items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void itemsKeyNeedsEveryItemThenTakesThemByProperty() {
        // Property 0, 1 and 2 are the three ways the items are handled once the trip passes; their
        // effect is checked at the end.
        ServerPlayer player = refused("Carrier", "{\"type\": \"itemsKey\", \"items\": ["
                + "{\"item\": \"minecraft:diamond\", \"amount\": 2, \"property\": 0},"
                + "{\"item\": \"minecraft:emerald\", \"amount\": 3, \"property\": 1},"
                + "{\"item\": \"minecraft:ender_pearl\", \"amount\": 2, \"property\": 2}]}");
        Inventory inventory = player.getInventory();
        inventory.add(new ItemStack(Items.DIAMOND));
        inventory.add(new ItemStack(Items.EMERALD, 3));

        // Worked numbers: 1 of 2 diamonds gives x1, 3 of 3 emeralds is not listed, 0 of 2 pearls
        // gives x2. Only the missing amounts are named.
        assertEquals("You need to:\nHave the items x1 Diamond, x2 Ender Pearl\nto enter The Nether.", travelAndGetList(player));
        // A refused trip takes nothing from the inventory.
        assertEquals(List.of(1, 3, 0), List.of(count(inventory, Items.DIAMOND), count(inventory, Items.EMERALD), count(inventory, Items.ENDER_PEARL)));

        inventory.add(new ItemStack(Items.DIAMOND));
        // The two pearls are added one at a time; count sums them either way, giving 2.
        inventory.add(new ItemStack(Items.ENDER_PEARL, 1));
        inventory.add(new ItemStack(Items.ENDER_PEARL, 1));
        Host.travel(player, Level.NETHER);

        assertEquals(Level.NETHER, player.level().dimension());
        // pass keeps both diamonds, consume takes one emerald, consume all takes both pearls
        assertEquals(List.of(2, 2, 0), List.of(count(inventory, Items.DIAMOND), count(inventory, Items.EMERALD), count(inventory, Items.ENDER_PEARL)));
    }

    @Test
    void itemsAreKeptWhenAnotherRequirementRefuses() {
        ServerPlayer player = refused("Holder", "{\"type\": \"itemsKey\", \"items\": [{\"item\": \"minecraft:diamond\", \"amount\": 1, \"property\": 1}]}",
                "{\"type\": \"xp_level\", \"count\": 5}");
        player.getInventory().add(new ItemStack(Items.DIAMOND));

        // The diamond is present, so only the experience line is listed. Level 0 of 5 gives
        // "another x5".
        assertEquals("You need to:\nGet another x5 experience levels\nto enter The Nether.", travelAndGetList(player));
        // The diamond has property 1, yet it stays because the xp requirement refused the trip;
        // items are taken only when the whole trip passes.
        assertEquals(1, count(player.getInventory(), Items.DIAMOND));
    }

    @Test
    void advancementsPassWhenAllAreDoneAndNameTheOthers() {
        ServerPlayer player = refused("Explorer", "{\"type\": \"advancements\", \"advancements\": [\"minecraft:story/root\", \"minecraft:story/mine_stone\"]}");
        AdvancementHolder root = server.getAdvancements().get(ResourceLocation.parse("minecraft:story/root"));
        AdvancementHolder mineStone = server.getAdvancements().get(ResourceLocation.parse("minecraft:story/mine_stone"));
        // Awarding the root's only criterion completes it, so only the second advancement, titled
        // Stone Age, is named below.
        player.getAdvancements().award(root, "crafting_table");

        assertEquals("You need to:\nComplete the advancements Stone Age\nto enter The Nether.", travelAndGetList(player));

        // get_stone is the criterion of story/mine_stone; awarding it completes the last missing
        // advancement.
        player.getAdvancements().award(mineStone, "get_stone");
        Host.travel(player, Level.NETHER);
        assertEquals(Level.NETHER, player.level().dimension());
    }

    private static String date(LocalDateTime when) {
        // Day, month and year separated by slashes, a dash, then hours, minutes and seconds
        // separated by slashes.
        return when.format(DateTimeFormatter.ofPattern("dd/MM/yyyy-HH/mm/ss"));
    }

    @Test
    void chanceAndDateDecide() {
        // Taken once in UTC, so both dates below are relative to the same instant.
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        ServerPlayer player = refused("Gambler", "{\"type\": \"chance\", \"chance\": 0}");
        // A chance of 0 is expected to refuse every time, and the message repeats the percentage.
        assertEquals("You need to:\nTry again! You have a 0% chance\nto enter The Nether.", travelAndGetList(player));

        player = refused("Latecomer", "{\"type\": \"date\", \"date\": \"" + date(now.minusHours(3).minusMinutes(1)) + "\"}");
        // A date 3 hours and 1 minute in the past is expected to read as 3 whole hours.
        assertEquals("You need to:\nClosed 3 hours ago\nto enter The Nether.", travelAndGetList(player));

        // Both requirements must pass: chance 100 always does, and a date two days ahead has not
        // closed yet.
        player = refused("Lucky", "{\"type\": \"chance\", \"chance\": 100}",
                "{\"type\": \"date\", \"date\": \"" + date(now.plusDays(2)) + "\"}");
        Host.travel(player, Level.NETHER);
        assertEquals(Level.NETHER, player.level().dimension());
    }
}
