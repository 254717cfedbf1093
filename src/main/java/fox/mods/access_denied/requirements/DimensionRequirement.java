/*
 * Holds one dimension's entry requirements as an immutable record, which Gson builds from a JSON
 * object whose keys match the component names.
 */
package fox.mods.access_denied.requirements;

import java.util.List;
import java.util.Map;

/**
 * The dimension component keeps the file's raw text, which can differ from the normalised key the
 * loader stores it under.
 */
public record DimensionRequirement(
        String dimension,
        int blocksBroken,
        int blocksPlaced,
        int xpLevel,
        int playerKills,
        int mobKills,
        int playTime,
        Map<String, Boolean> itemsKey,
        List<String> effects,
        float health,
        int deaths,
        int chance,
        List<String> advancements,
        int jumps,
        int timesFished,
        Map<String, Integer> mobBounties,
        Map<String, Integer> blockBounties,
        String locationBiome,
        String locationDimension
) {}
