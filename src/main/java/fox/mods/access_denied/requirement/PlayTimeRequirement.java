/*
 * Passes once the player's play time value from Services.VARIABLES reaches the configured count.
 * The message reports count minus the current value, e.g. 100 required with 40 recorded gives 60.
 */
package fox.mods.access_denied.requirement;

import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class PlayTimeRequirement extends Requirement {

    /**
     * Minimum play time, in the same units as Services.VARIABLES.playTime; equal passes.
     */
    private final int count;

    public PlayTimeRequirement(int count) {
        this.count = count;
    }

    @Override
    public boolean isSatisfied(Player player) {
        return Services.VARIABLES.playTime(player) >= count;
    }

    @Override
    public Component getMissingMessage(Player player) {

        // Not clamped, so the difference is zero or negative when the requirement is already met.
        int missing = count - Services.VARIABLES.playTime(player);
        String missingString = "x" + ScreenUtils.formatCount(missing);

        return Component.translatable("access_denied.requirement.time", missingString);
    }
}
