/*
 * Requirement that the player stands in one specific biome. The biome at the player's block
 * position is matched by its exact registry id string, such as minecraft:plains, and the message
 * names the target biome by its display name in the player's level.
 */
package fox.mods.access_denied.requirement;

import fox.mods.access_denied.utils.RegistriesUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;

public final class LocationBiomeRequirement extends Requirement {
    private final String biome;

    public LocationBiomeRequirement(String biome) {
        this.biome = biome;
    }

    @Override
    public boolean isSatisfied(Player player) {
        Holder<Biome> biomeHolder = player.level().getBiome(player.blockPosition());
        ResourceKey<Biome> biomeKey = biomeHolder.unwrapKey().orElse(null);
        // The comparison uses the full namespaced id, so a configured value without a namespace
        // never matches.
        String registryName = biomeKey.location().toString();
        return registryName.equals(this.biome);
    }

    @Override
    public Component getMissingMessage(Player player) {
        // The message always names the configured biome, not the one the player is in.
        return Component.translatable("access_denied.requirement.biome", RegistriesUtils.getBiomeDisplayNameFromRegistryName(this.biome, player.level()));
    }
}
