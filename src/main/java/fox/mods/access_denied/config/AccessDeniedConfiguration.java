/*
 * Declares the mod's config spec and mirrors its values into public static fields for the rest of
 * the code to read. Each ConfigValue is chained onto one shared builder, SPEC is built from them,
 * and the two event handlers copy the current values into the plain fields whenever a config of
 * this spec is loaded or reloaded. Until the first Loading event for SPEC arrives, all four public
 * fields stay null, so callers depend on config loading having happened first.
 */
package fox.mods.access_denied.config;

import java.util.List;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Subscribed on the mod event bus because ModConfigEvent is posted there, not on the game bus.
 */
@EventBusSubscriber(modid = "access_denied", bus = EventBusSubscriber.Bus.MOD)
public class AccessDeniedConfiguration {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /**
     * The default denies travel to the End (minecraft:the_end). Entries are compared as plain
     * strings against dimension registry ids, so a value must match the id text exactly, and
     * defineListAllowEmpty lets the list be cleared entirely.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> DISABLED_DIMENSIONS = BUILDER
            .comment(" A list of registry ids of dimensions players cannot travel to at all.")
            .defineListAllowEmpty("disabledDimensions", 
                List.of("minecraft:the_end"), 
                    AccessDeniedConfiguration::isString);

    /**
     * Defaults to false, so a refused player only has the travel cancelled and is not moved.
     */
    private static final ModConfigSpec.BooleanValue PUSH_BACK_PLAYER = BUILDER
            .comment("\n Whether to push the player back or not when not meeting the requirements to access a dimension.")
            .define("pushBackPlayer", false);

    private static final ModConfigSpec.ConfigValue<? extends String> ACCESS_DENIED_MESSAGE = BUILDER
            .comment("\n Message displayed when the player cannot access the dimension.")
            .define("accessDeniedMessage", "Access Denied!");
    /**
     * The default holds 20 strings: the header "You need to:" first, one line per requirement
     * kind, and the closing "to enter %targetDimension%." last.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> REQUIREMENTS_MESSAGE_BUILDER = BUILDER
            .comment("\n This is the list of Strings that form the message with the missing requirements. You can modify each part to translate it or change text, but mesculating their order or deleting an entry will break the functionality. If it happens, delete the config file.\n"
                    +
                    "There will now be a list of the requirements in the order of Strings they appear.\n" +
                    "2. blocksBroken\n" +
                    "3. blocksPlaced\n" +
                    "4. xpLevel\n" +
                    "5. playerKills\n" +
                    "6. mobKills\n" +
                    "7. playTime\n" +
                    "8. itemKeys\n" +
                    "9. effects\n" +
                    "10. health\n" +
                    "11. deaths\n" +
                    "12. chance\n" + 
                    "13. advancements\n" +
                    "14. ftbQuestIds\n" +
                    "15. jumps\n" +
                    "16. timesFished\n" +
                    "17. mobBounties\n" +
                    "18. blockBounties\n" +
                    "19. locationBiome\n" +
                    "20. LocationDimension")
            .defineList("requirementsMessageBuilder",
                        List.of("You need to:", "Break another %missingBlocksBroken% blocks",
                        "Place another %missingBlocksPlaced% blocks",
                            "Get another %missingXpLevels% experience levels",
                                "Kill another %missingPlayerKills% players",
                                    "Kill another %missingMobKills% mobs",
                                        "Play for another %missingPlayTime% seconds",
                                            "Have the items %missingItems%",
                                                "Have the effects %missingEffects%",
                                                    "Have another %missingHealth% hearts",
                                                        "Die another %missingDeaths% times",
                                                            "Try again! You have a %chance% chance",
                                                            "Complete the advancements %missingAdvancements%",
                                                            "Jump another %missingJumps% times",
                                                            "Fish another %missingFishingCount% times",
                                                            "Kill another %count% of %mob%",
                                                            "Break another %count% of %block%",
                                                            "Be in the biome %biome%",
                                                            "Be in the dimension %dimension%",
                                                        "to enter %targetDimension%."), AccessDeniedConfiguration::isString);

    /**
     * build() takes what has been defined on BUILDER so far, so every define must stay above this
     * line in the static initialisers.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    public static List<? extends String> disabledDimensions;
    public static Boolean pushBackPlayer;

    public static String accessDeniedMessage;
    public static List<? extends String> requirementsMessageBuilder;

    /**
     * Accepts any String, empty ones included, and rejects every other element type.
     */
    private static boolean isString(final Object obj) {
        return obj instanceof String;
    }

    @SubscribeEvent
    static void onLoad(final ModConfigEvent.Loading event) {
        // ModConfigEvent is posted for each config the mod registers, so the identity check keeps
        // values from being read here when another spec loads.
        if (event.getConfig().getSpec() != SPEC) return;
        disabledDimensions = DISABLED_DIMENSIONS.get();
        pushBackPlayer = PUSH_BACK_PLAYER.get();
        accessDeniedMessage = ACCESS_DENIED_MESSAGE.get();
        requirementsMessageBuilder = REQUIREMENTS_MESSAGE_BUILDER.get();
    }

    @SubscribeEvent
    static void onReload(final ModConfigEvent.Reloading event) {
        // Repeats the copy from onLoad, so edits to the config file at runtime replace the
        // mirrored fields; both handlers must list the same four fields or a reload would leave
        // one stale.
        if (event.getConfig().getSpec() != SPEC) return;
        disabledDimensions = DISABLED_DIMENSIONS.get();
        pushBackPlayer = PUSH_BACK_PLAYER.get();
        accessDeniedMessage = ACCESS_DENIED_MESSAGE.get();
        requirementsMessageBuilder = REQUIREMENTS_MESSAGE_BUILDER.get();
    }
}
