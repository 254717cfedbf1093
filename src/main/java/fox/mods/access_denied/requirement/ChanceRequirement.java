package fox.mods.access_denied.requirement;

import fox.mods.access_denied_api.api.core.Requirement;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * Rolls again on every check, so repeated calls can give different results. The denial message
 * does not check it again (DimensionManager.getUnsatisfiedRequirements).
 */
public final class ChanceRequirement extends Requirement {
    private final int chance;

    public ChanceRequirement(int chance) {
        this.chance = chance;
    }

    @Override
    public boolean isSatisfied(Player player) {
        double genChance = Math.random();
        // chance is a percentage, so 25 becomes 0.25. A value of 100 or more always passes.
        double requirementChance = ((double) this.chance / 100);
        return genChance <= requirementChance;
    }

    @Override
    public Component getMissingMessage(Player player) {
        return Component.translatable("access_denied.requirement.chance", this.chance + "%");
    }
}
