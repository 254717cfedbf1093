/*
 * Field-for-field public mirror of BuilderData's settings, using boxed types so any setting can be
 * absent: a number or flag left unset is null rather than 0 or false.
 */
package fox.mods.access_denied.variables;

import java.util.List;
import java.util.Map;

public class BuilderSerializableData {

    public String dimension;
    public Boolean disabled;
    public Integer portalAction;
    public Integer blocksBroken;
    public Integer blocksPlaced;
    public Integer xpLevel;
    public Integer playerKills;
    public Integer mobKills;
    public Integer  playTime;
    public Map<String, Boolean>  itemsKey;
    public Map<String, Integer> effects;
    /**
     * A Float rather than an Integer, matching the float health in BuilderData.
     */
    public Float  health;
    public Integer deaths;
    public Integer chance;
    public List<String> advancements;
    public List<String> ftbQuestIds;
    public Integer jumps;
    public Integer timesFished;
    public Map<String, Integer> mobBounties;
    public Map<String, Integer> blockBounties;
    public String locationBiome;
    public String locationDimension;
    public Integer freeSlots;
    public String date;

}
