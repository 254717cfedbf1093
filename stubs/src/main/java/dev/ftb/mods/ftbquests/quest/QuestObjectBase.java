// Stand-in for FTB Quests' QuestObjectBase: an object of the quest book with an id and a title.
package dev.ftb.mods.ftbquests.quest;

import dev.ftb.mods.ftblibrary.icon.Icon;

import net.minecraft.network.chat.Component;

public abstract class QuestObjectBase {
    public final long id;
    private final String rawTitle;

    protected QuestObjectBase(long id, String rawTitle) {
        this.id = id;
        this.rawTitle = rawTitle;
    }

    public static String getCodeString(long id) {
        return String.format("%016X", id);
    }

    public static String getCodeString(QuestObjectBase object) {
        return getCodeString(object.id);
    }

    public String getRawTitle() { return rawTitle; }
    public Component getTitle() { return Component.literal(rawTitle); }
    public Icon getIcon() { return Icon.EMPTY; }
}
