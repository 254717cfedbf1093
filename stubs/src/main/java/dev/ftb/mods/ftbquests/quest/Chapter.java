// Stand-in for FTB Quests' Chapter: a titled list of quests.
package dev.ftb.mods.ftbquests.quest;

import java.util.ArrayList;
import java.util.List;

public class Chapter extends QuestObjectBase {
    private final List<Quest> quests = new ArrayList<>();

    public Chapter(long id, String rawTitle) {
        super(id, rawTitle);
    }

    public List<Quest> getQuests() { return quests; }
}
