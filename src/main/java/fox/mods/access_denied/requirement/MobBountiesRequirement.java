/*
 * Checks a player's per-mob bounty counts against a configured minimum for each mob, and builds a
 * message listing what is still missing. Both methods read the same counts through
 * Services.VARIABLES.mobBounties. A mob the player has no entry for counts as 0. isSatisfied fails
 * on the first mob below its minimum. getMissingMessage skips mobs already met and joins the rest
 * with ", ". Entries come out in the configured map's iteration order.
 */
package fox.mods.access_denied.requirement;

import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.utils.RegistriesUtils;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;

public final class MobBountiesRequirement extends Requirement {

    /**
     * Mob registry name mapped to the bounty count required for that mob.
     */
    private final Map<String, Integer> mobs;

    public MobBountiesRequirement(Map<String, Integer> mobs) {
        this.mobs = mobs;
    }

    @Override
    public boolean isSatisfied(Player player) {

        Map<String, Integer> playerBounties = Services.VARIABLES.mobBounties(player);
        // With no bounty data the check fails, even when no mobs are configured.
        if (playerBounties == null) {
            return false;
        }

        // An empty mobs map reaches the final return true.
        for (Map.Entry<String, Integer> entry : mobs.entrySet()) {

            String key = entry.getKey();
            int requiredValue = entry.getValue();
            int playerValue = playerBounties.getOrDefault(key, 0);

            if (playerValue < requiredValue) {
                return false;
            }
        }

        return true;
    }

    @Override
    public Component getMissingMessage(Player player) {

        Map<String, Integer> playerBounties = Services.VARIABLES.mobBounties(player);
        MutableComponent result = Component.empty();

        boolean first = true;

        for (Map.Entry<String, Integer> entry : mobs.entrySet()) {

            // Missing bounty data counts every mob as 0, so the full requirement is reported.
            int playerVal = playerBounties != null
                    ? playerBounties.getOrDefault(entry.getKey(), 0)
                    : 0;

            int missing = entry.getValue() - playerVal;
            // Met entries are skipped, so if every mob is satisfied the result is an empty
            // component.
            if (missing <= 0) continue;

            // E.g. 10 required with 4 recorded gives missing 6, formatted after an "x".
            String missingString = "x" + ScreenUtils.formatCount(missing);

            if (!first) result.append(Component.literal(", "));

            // Only the first listed mob uses the start key; the rest use the continuation key
            // after a ", " separator.
            String key = first ? "access_denied.requirement.mob.bounty.start" : "access_denied.requirement.bounty.continuation";
            result.append(Component.translatable(key, missingString, RegistriesUtils.getMobNameFromRegistryName(entry.getKey())));

            first = false;
        }

        return result;
    }
}
