/*
 * Requirement that every listed quest id is completed, checked through Services.QUESTS.
 * isSatisfied counts completed ids against the list size. getMissingMessage gathers the titles of
 * the incomplete ones into one comma-joined translated message.
 */
package fox.mods.access_denied.requirement;

import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied_api.api.core.Requirement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class FtbQuestsRequirement extends Requirement {
    private final List<String> ids;

    public FtbQuestsRequirement(List<String> ids) {
        this.ids = ids;
    }

    @Override
    public boolean isSatisfied(Player player) {
        boolean requirementPassed = false;
        int passedQuests = 0;
        // Only server players are checked; any other player keeps a count of zero and passes only
        // if the list is empty.
        if (player instanceof ServerPlayer serverPlayer) {
            for (String id : this.ids) {
                if (Services.QUESTS.isQuestCompleted(serverPlayer, id))
                    ++passedQuests;
            }
        }
        if (passedQuests == this.ids.size()) {
            requirementPassed = true;
        }
        return requirementPassed;
    }

    @Override
    public Component getMissingMessage(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            List<String> missing = new ArrayList<>();
            for (String id : ids) {
                if (!Services.QUESTS.isQuestCompleted(serverPlayer, id)) {
                    // Titles come from the quest service as components and are flattened to
                    // strings so they can be joined.
                    missing.add(Services.QUESTS.getQuestTitle(id).getString());
                }
            }
            return Component.translatable("access_denied.requirement.quests", String.join(", ", missing));
        }
        // Non-server players get an empty message.
        return Component.empty();
    }
}
