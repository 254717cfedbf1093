/*
 * Requirement over a per-block bounty tally read from Services.VARIABLES, where each configured
 * block id maps to a minimum count. isSatisfied stops at the first block whose tally is short.
 * getMissingMessage lists only the short blocks, each with how many more are needed.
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

public final class BlockBountiesRequirement extends Requirement {
    private final Map<String, Integer> blocks;

    public BlockBountiesRequirement(Map<String, Integer> blocks) {
        this.blocks = blocks;
    }

    @Override
    public boolean isSatisfied(Player player) {
        Map<String, Integer> playerBounties = Services.VARIABLES.blockBounties(player);
        // A missing tally map fails the check, even when no blocks are configured.
        if (playerBounties == null) return false;
        
        for (Map.Entry<String, Integer> entry : this.blocks.entrySet()) {
            String key = entry.getKey();
            int requiredValue = entry.getValue();
            // A block with no entry in the tally counts as zero.
            int playerValue = playerBounties.getOrDefault(key, 0);
            
            if (playerValue < requiredValue) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Component getMissingMessage(Player player) {
        Map<String, Integer> playerBounties = Services.VARIABLES.blockBounties(player);
        MutableComponent result = Component.empty();
        boolean first = true;
        
        for (Map.Entry<String, Integer> entry : this.blocks.entrySet()) {
            // Here a missing tally map is treated as all zeros instead of failing, so every
            // configured block shows its full amount.
            int playerVal = playerBounties != null ? playerBounties.getOrDefault(entry.getKey(), 0) : 0;
            // E.g. 10 required and 4 recorded gives 6; entries already met or exceeded (missing <=
            // 0) are left out.
            int missing = entry.getValue() - playerVal;
            if (missing <= 0) continue;
            
            String missingStr = "x" + ScreenUtils.formatCount(missing);
            if (!first) result.append(Component.literal(", "));
            
            // The first shown entry uses the bounty key and later ones use the continuation key,
            // separated by ", ". The flag flips only after something has been appended.
            String key = first
                ? "access_denied.requirement.block.bounty"
                : "access_denied.requirement.bounty.continuation";
            result.append(Component.translatable(key,
                missingStr, RegistriesUtils.getBlockNameFromRegistryName(entry.getKey())));
            first = false;
        }
        return result;
    }
}
