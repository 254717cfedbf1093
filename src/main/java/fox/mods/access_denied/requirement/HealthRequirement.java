/*
 * Requirement on the player's current health, passing at or above the configured value; the
 * message gives the shortfall.
 */
package fox.mods.access_denied.requirement;

import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class HealthRequirement extends Requirement {
    private final int count;

    public HealthRequirement(int count) {
        this.count = count;
    }

    @Override
    public boolean isSatisfied(Player player) {
        // Health is truncated to an int before the comparison, so 9.5 health fails a requirement
        // of 10.
        return (int) player.getHealth() >= this.count;
    }

    @Override
    public Component getMissingMessage(Player player) {
        // The same truncation applies here: 10 required at 7.8 health gives 3.
        int missing = this.count - (int) player.getHealth();
        String missingString = "x" + ScreenUtils.formatCount(missing);
        return Component.translatable("access_denied.requirement.health", missing);
    }
}
