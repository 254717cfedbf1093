/*
 * Static entry points that forward quest completion checks and title lookups unchanged to
 * FTBQuests, taking the quest id as a string.
 */
package fox.mods.access_denied.integration.ftbquests;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class FTBQuestsImpl {
  public static boolean isQuestCompleted(ServerPlayer player, String id) {
    return FTBQuests.isQuestCompleted(player, id);
  }

  public static Component getQuestTitle(String id) {
    return FTBQuests.getQuestTitle(id);
  }
}
