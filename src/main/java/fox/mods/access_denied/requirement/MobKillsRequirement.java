/*
 * Passes once the player's mob kill counter read through Services.VARIABLES reaches the configured
 * count. The missing message reports the difference as count minus current kills, e.g. 50 required
 * with 20 kills reports 30.
 */
package fox.mods.access_denied.requirement;

import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class MobKillsRequirement extends Requirement {

    /**
     * Minimum mob kills; a player exactly at this value passes.
     */
    private final int count;

    public MobKillsRequirement(int count) {
        this.count = count;
    }

    @Override
    public boolean isSatisfied(Player player) {
        return Services.VARIABLES.mobKills(player) >= count;
    }

    @Override
    public Component getMissingMessage(Player player) {

        // The counter is read again here, so the value can differ from the one used by
        // isSatisfied.
        int missing = count - Services.VARIABLES.mobKills(player);
        String missingString = "x" + ScreenUtils.formatCount(missing);

        return Component.translatable("access_denied.requirement.mob.kills", missingString);
    }
}
