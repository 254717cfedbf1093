/*
 * Server-side FTB Quests lookups keyed by a quest id given as a hexadecimal string: completion
 * against the player's team data, and the quest's raw title.
 */
package fox.mods.access_denied.integration.ftbquests;

import dev.ftb.mods.ftbquests.api.FTBQuestsAPI;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;

import fox.mods.access_denied.CommonClass;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class FTBQuests {

  public static boolean isQuestCompleted(ServerPlayer player, String stringQuestId) {

    // Parsed before the flag check: "1A" becomes 26, while a non-hex string throws
    // NumberFormatException.
    long questId = Long.parseLong(stringQuestId, 16);

    if (!CommonClass.ftbQuests) return true;

    BaseQuestFile baseFile = FTBQuestsAPI.api().getQuestFile(false);
    // Any other quest file type yields false, as do a missing quest or missing team data.
    if (baseFile instanceof ServerQuestFile serverFile) {
      Quest quest = serverFile.getQuest(questId);
      if (quest == null) return false;

      TeamData data = serverFile.getOrCreateTeamData(player);
      if (data == null) return false;

      return data.isCompleted(quest);
    }

    return false;
  }


  // Displays quest by raw title as specified in quest file.
  public static Component getQuestTitle(String stringQuestId) {

    long questId = Long.parseLong(stringQuestId, 16);

    BaseQuestFile baseFile = FTBQuestsAPI.api().getQuestFile(false);

    if (baseFile instanceof ServerQuestFile serverFile) {
      Quest quest = serverFile.getQuest(questId);
      // Shows the parsed decimal value, so id "1A" prints as ID: 26.
      if (quest == null) return Component.literal("Quest not found (ID: " + questId + ")");

      String rawTitle = quest.getRawTitle();

      // Falls back to the caller's original hex string rather than the decimal value.
      if (rawTitle == null || rawTitle.isEmpty()) return Component.literal("Quest " + stringQuestId);

      return Component.literal(rawTitle);
    }

    return Component.literal("Unknown Quest");
  }

}
