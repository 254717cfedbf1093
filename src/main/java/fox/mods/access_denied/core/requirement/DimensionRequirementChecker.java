package fox.mods.access_denied.core.requirement;

import fox.mods.access_denied.core.dimension.DimensionManager;
import fox.mods.access_denied.utils.RegistriesUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;

/**
 * Static helpers that decide whether a player may enter a dimension and tell them why not.
 */
public final class DimensionRequirementChecker {

    private DimensionRequirementChecker() {
    }

    /**
     * Returns {@code true} if {@code player} meets all requirements for the given {@code dimensionId},
     * or if no requirements exist for that dimension. Returns {@code false} if any requirement is unmet.
     *
     * @param player      the player to check
     * @param dimensionId the destination dimension ID string
     * @return {@code true} if the player is allowed to travel to the dimension, {@code false} if denied
     */
    public static boolean passedRequirements(Player player, String dimensionId) {
        // The lookup uses the exact key. The loader stores keys in normalized "namespace:path"
        // form, so a differently written ID finds no entry and travel is allowed.
        DimensionManager reqs = DimensionRequirementsLoader.getRequirements().get(dimensionId);
        if (reqs == null) return true;
        return reqs.allRequirementsSatisfied(player);
    }

    /**
     * Sends a chat message to a denied player naming each unmet requirement.
     * Does nothing if {@code reqs} is {@code null}.
     *
     * @param player      the player to message
     * @param reqs        the requirements for the dimension, or {@code null} if none
     * @param dimensionId the destination dimension ID used in the denial summary
     */
    public static void showRequirementMessage(Player player, DimensionManager reqs, String dimensionId) {
        if (reqs == null) return;
        MutableComponent msg = Component.empty()
                .append(Component.translatable("access_denied.requirement.msg.start")
                        .withStyle(ChatFormatting.RED)).append("\n");
        // Adds one line per unmet requirement. copy() gives a MutableComponent that can be
        // restyled without changing the component the requirement returned.
        for (Requirement requirement : reqs.getUnsatisfiedRequirements(player)) {
            msg.append(requirement.getMissingMessage(player).copy().withStyle(ChatFormatting.YELLOW)).append("\n");
        }
        msg.append(Component.translatable("access_denied.requirement.msg.end", RegistriesUtils.getDimensionDisplayNameFromRegistryName(dimensionId)).withStyle(ChatFormatting.RED));
        // false sends this to chat, because the list can span several lines.
        player.displayClientMessage(msg, false);
    }

    public static void showDenialMsg(Player player) {
        // true shows this short notice on the action bar instead of in chat.
        player.displayClientMessage(Component.translatable("access_denied.msg.denied")
                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD), true);
    }
}
