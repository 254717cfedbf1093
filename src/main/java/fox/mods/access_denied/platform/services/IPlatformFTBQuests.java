/*
 * Server-side quest lookups by string id: whether a player completed a quest, the quest's title,
 * and whether the quest mod is present.
 */
package fox.mods.access_denied.platform.services;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public interface IPlatformFTBQuests {
    
    boolean isModLoaded();
    
    boolean isQuestCompleted(ServerPlayer player, String stringQuestId);
    
    Component getQuestTitle(String stringQuestId);
    
}
