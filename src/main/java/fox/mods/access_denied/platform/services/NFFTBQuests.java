/*
 * Delegates quest checks and titles to FTBQuestsImpl only when the ftbquests mod is loaded,
 * otherwise returning fixed fallback answers without touching that class.
 */
package fox.mods.access_denied.platform.services;

import fox.mods.access_denied.integration.ftbquests.FTBQuestsImpl;
import fox.mods.access_denied.platform.Services;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class NFFTBQuests implements IPlatformFTBQuests {
    
    @Override
    public boolean isModLoaded() {
        return Services.PLATFORM.isModLoaded("ftbquests");
    }
    
    @Override
    public boolean isQuestCompleted(ServerPlayer player, String stringQuestId) {
        // With the quest mod absent, every quest reports as completed, treating the check as
        // satisfied.
        if (!isModLoaded()) return true;
        return FTBQuestsImpl.isQuestCompleted(player, stringQuestId);
    }
    
    @Override
    public Component getQuestTitle(String stringQuestId) {
        // A literal placeholder title stands in when the quest mod is absent.
        if (!isModLoaded()) return Component.literal("Unknown Quest");
        return FTBQuestsImpl.getQuestTitle(stringQuestId);
    }
}
