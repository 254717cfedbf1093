/*
 * Requirement met once the broken-block count from Services.VARIABLES reaches the configured
 * threshold; the message shows the shortfall prefixed with "x".
 */
package fox.mods.access_denied.requirement;

import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.util.ScreenUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class BlocksBrokenRequirement extends Requirement {
    private final int count;

    public BlocksBrokenRequirement(int count) {
        this.count = count;
    }

    @Override
    public boolean isSatisfied(Player player) {
        return Services.VARIABLES.blocksBroken(player) >= this.count;
    }

    @Override
    public Component getMissingMessage(Player player) {
        // Not clamped: 50 required and 20 broken gives 30, but a requirement already met gives
        // zero or less.
        int missing = this.count - Services.VARIABLES.blocksBroken(player);
        String missingStr = "x" + ScreenUtils.formatCount(missing);
        return Component.translatable("access_denied.requirement.blocks.broken", missingStr);
    }
}
