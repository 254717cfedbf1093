// Stand-in for FTB Quests' FTBQuestsAPI.
package dev.ftb.mods.ftbquests.api;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import org.jetbrains.annotations.Nullable;

/**
 * Hands out one shared API object whose quest file depends on isClient.
 */
public final class FTBQuestsAPI {
    private static final API API = new API();

    public static API api() { return API; }

    public static final class API {
        @Nullable
        public BaseQuestFile getQuestFile(boolean isClient) {
            return isClient ? ClientQuestFile.INSTANCE : ServerQuestFile.INSTANCE;
        }
    }
}
