// Stand-in for FTB Quests' ClientQuestFile: the client's copy of the quest book, once the server has sent it.
package dev.ftb.mods.ftbquests.client;

import dev.ftb.mods.ftbquests.quest.BaseQuestFile;

import org.jetbrains.annotations.Nullable;

public class ClientQuestFile extends BaseQuestFile {
    @Nullable public static ClientQuestFile INSTANCE;

    public static boolean exists() {
        return INSTANCE != null;
    }
}
