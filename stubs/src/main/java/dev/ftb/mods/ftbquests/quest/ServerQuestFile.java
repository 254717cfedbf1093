// Stand-in for FTB Quests' ServerQuestFile: the server's quest book and each player's progress.
package dev.ftb.mods.ftbquests.quest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class ServerQuestFile extends BaseQuestFile {
    @Nullable public static ServerQuestFile INSTANCE;
    private final Map<UUID, TeamData> teamData = new HashMap<>();

    public TeamData getOrCreateTeamData(Entity player) {
        return teamData.computeIfAbsent(player.getUUID(), id -> new TeamData());
    }
}
