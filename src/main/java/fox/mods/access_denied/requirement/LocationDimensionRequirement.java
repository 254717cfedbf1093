/*
 * Requirement that the player is currently in one dimension. It compares the namespaced id of the
 * player's level, such as minecraft:the_nether, with the configured string, and the message shows
 * that dimension's display name.
 */
package fox.mods.access_denied.requirement;

import fox.mods.access_denied.utils.RegistriesUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LocationDimensionRequirement extends Requirement {
    private final String dimension;

    public LocationDimensionRequirement(String dimension) {
        this.dimension = dimension;
    }

    @Override
    public boolean isSatisfied(Player player) {
        ResourceKey<Level> currentDimensionKey = player.level().dimension();
        // The match is an exact string comparison on the full id, so case or a missing namespace
        // makes it fail.
        String dimensionKey = currentDimensionKey.location().toString();
        return dimensionKey.equals(this.dimension);
    }

    @Override
    public Component getMissingMessage(Player player) {
        // The display name comes from the configured id, not from the player's current dimension.
        return Component.translatable("access_denied.requirement.dimension", RegistriesUtils.getDimensionDisplayNameFromRegistryName(this.dimension));
    }

}
