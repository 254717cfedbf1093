/*
 * Holds the mod's settings and their defaults: which dimension ids are always refused, whether
 * refused players are moved back out of the portal, the plain refusal text, and the lines of the
 * requirements message with %name% placeholders. PlayerTravelsToDimension reads these through
 * AccessDeniedConfiguration.get() on each teleport.
 */
package fox.mods.access_denied.config;

import java.util.ArrayList;
import java.util.List;

public class ConfigData {
    /**
     * Matched by exact string against the target's registry id, so each entry needs its namespace,
     * as in minecraft:the_end.
     */
    public List<String> disabledDimensions = List.of(
        "minecraft:the_end"
    );
    public boolean pushBackPlayer = false;
    public String accessDeniedMessage = "Access Denied!";
    public List<String> requirementsMessageBuilder = new ArrayList<>(
        List.of(
            "You need to:",
            "Break another %missingBlocksBroken% blocks",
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
            "to enter this dimension."
        )
    );
}
