/*
 * Requirement met once the player's jump count from Services.VARIABLES reaches the configured
 * number; the message reports how many jumps remain.
 */
package fox.mods.access_denied.requirement;

import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class JumpsRequirement extends Requirement {
    private final int count;

    public JumpsRequirement(int count) {
        this.count = count;
    }

    @Override
    public boolean isSatisfied(Player player) {
        return Services.VARIABLES.jumps(player) >= this.count;
    }

    @Override
    public Component getMissingMessage(Player player) {
        // E.g. 100 required and 40 recorded gives 60; the value is not clamped once the
        // requirement is met.
        int missing = this.count - Services.VARIABLES.jumps(player);
        String missingString = "x" + ScreenUtils.formatCount(missing);
        return Component.translatable("access_denied.requirement.jumps", missing);
    }
}
