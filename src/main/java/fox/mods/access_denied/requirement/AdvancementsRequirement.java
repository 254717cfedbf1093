/*
 * Requirement met when every listed advancement id is done for the player. Both methods resolve
 * each id through the server's advancement registry and read the player's progress on it.
 * isSatisfied counts completed ids and compares that count with the list size. getMissingMessage
 * collects the display names of the ids not yet done.
 */
package fox.mods.access_denied.requirement;

import fox.mods.access_denied.utils.RegistriesUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class AdvancementsRequirement extends Requirement {
    private final List<String> advancements;

    public AdvancementsRequirement(List<String> advancements) {
        this.advancements = advancements;
    }

    @Override
    public boolean isSatisfied(Player player) {
        boolean requirementPassed = false;
        int passedAdvancements = 0;
        // Only server players are counted; for any other player the count stays zero, so the check
        // passes only when the list is empty.
        if (player instanceof ServerPlayer serverPlayer && serverPlayer.level() instanceof ServerLevel serverLevel) {
            for (String advancement : this.advancements) {
                if (serverPlayer.getAdvancements().getOrStartProgress(serverPlayer.server.getAdvancements().get(ResourceLocation.parse(advancement))).isDone()) {
                    ++passedAdvancements;
                }
            }
        }
        // Passes when every entry counted, e.g. 3 ids with 3 done; an empty list gives 0 == 0 and
        // passes.
        if (passedAdvancements == this.advancements.size()) {
            requirementPassed = true;
        }
        return requirementPassed;
    }

    @Override
    public Component getMissingMessage(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            List<String> missing = new ArrayList<>();
            for (String advancement : advancements) {
                // Unfinished ids become display names and are comma-joined into one translated
                // message.
                if (!serverPlayer.getAdvancements().getOrStartProgress(serverPlayer.server.getAdvancements().get(ResourceLocation.parse(advancement))).isDone()) {
                    missing.add(RegistriesUtils.getAdvancementDisplayName(serverPlayer.getServer(), advancement));
                }
            }
            return Component.translatable("access_denied.requirement.advancements", String.join(", ", missing));
        }
        // Non-server players get an empty component.
        return Component.empty();
    }

}
