/*
 * Requirement on the player's current experience level, passing at or above the configured level;
 * the message gives the levels still needed, prefixed with "x".
 */
package fox.mods.access_denied.requirement;

import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class ExperienceLevelRequirement extends Requirement {
    private final int count;

    public ExperienceLevelRequirement(int count) {
        this.count = count;
    }

    @Override
    public boolean isSatisfied(Player player) {
        // Compares whole levels, not experience points.
        return player.experienceLevel >= this.count;
    }

    @Override
    public Component getMissingMessage(Player player) {
        // E.g. 30 required at level 12 gives 18.
        int missing = this.count - player.experienceLevel;
        String missingString = "x" + ScreenUtils.formatCount(missing);
        return Component.translatable("access_denied.requirement.levels", missingString);

    }
}
