// Stand-in for FTB Quests' BaseQuestFile: the quest book's chapters and quests.
package dev.ftb.mods.ftbquests.quest;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class BaseQuestFile {
    private final List<Chapter> chapters = new ArrayList<>();

    public List<Chapter> getAllChapters() { return chapters; }

    @Nullable
    public Quest getQuest(long id) {
        for (Chapter chapter : chapters)
            for (Quest quest : chapter.getQuests()) if (quest.id == id) return quest;
        return null;
    }
}
