// Stand-in for FTB Quests' TeamData: which quests a team (here: a player) has completed.
package dev.ftb.mods.ftbquests.quest;

import java.util.HashSet;
import java.util.Set;

public class TeamData {
    private final Set<Long> completed = new HashSet<>();

    public boolean isCompleted(QuestObjectBase object) { return completed.contains(object.id); }
    public void setCompleted(long id, boolean done) {
        if (done) completed.add(id); else completed.remove(id);
    }
}
