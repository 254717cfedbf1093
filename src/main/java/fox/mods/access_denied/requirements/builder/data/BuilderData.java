/*
 * Mutable holder for one requirement definition, with one private field per setting and a plain
 * getter and setter for each. No setter checks its input. Because primitive fields cannot be null,
 * an unset number reads as 0 and an unset flag as false, while strings, lists and maps read as
 * null until set. Its fields match BuilderSerializableData one for one, which uses boxed types
 * instead.
 */
package fox.mods.access_denied.requirements.builder.data;

import java.util.List;
import java.util.Map;

public class BuilderData {

    private String dimension;
    private boolean disabled;
    private int portalAction;
    private int blocksBroken;
    private int blocksPlaced;
    private int xpLevel;
    private int playerKills;
    private int mobKills;
    /**
     * Held as a whole int, while the per-player playTime in ModVariables is a double that grows by
     * 0.05 each tick.
     */
    private int  playTime;
    /**
     * Collection fields start as null, so a caller must set them before use, or operations on the
     * returned value throw NullPointerException.
     */
    private Map<String, Boolean>  itemsKey;
    private Map<String, Integer> effects;
    /**
     * health is the only floating-point setting; every other number here is an int.
     */
    private float  health;
    private int deaths;
    private int chance;
    private List<String> advancements;
    private List<String> ftbQuestIds;
    private int jumps;
    private int timesFished;
    private Map<String, Integer> mobBounties;
    private Map<String, Integer> blockBounties;
    private String locationBiome;
    private String locationDimension;
    private int freeSlots;
    /**
     * Stored as plain text; nothing here parses or checks its format.
     */
    private String date;

    public String getDimension(){
        return this.dimension;
    }
    public boolean isDisabled(){
        return this.disabled;
    }
    public int getPortalAction(){
        return this.portalAction;
    }

    public int getBlocksBroken(){
        return this.blocksBroken;
    }
    public int getBlocksPlaced(){
        return this.blocksPlaced;
    }
    public int getXpLevel(){
        return this.xpLevel;
    }
    public int getPlayerKills(){
        return this.playerKills;
    }

    public int getMobKills(){
        return this.mobKills;
    }
    public int getPlayTime(){
        return this.playTime;
    }
    /**
     * Getters for collections return the stored reference itself, so changes made through the
     * returned map or list alter this object.
     */
    public Map<String, Boolean> getItemsKey(){
        return this.itemsKey;
    }
    public Map<String, Integer> getEffects(){
        return this.effects;
    }
    public float getHealth(){
        return this.health;
    }

    public int getDeaths(){
        return this.deaths;
    }
    public int getChance(){
        return this.chance;
    }
    public List<String> getAdvancements(){
        return this.advancements;
    }
    public List<String> getFtbQuestIds(){
        return this.ftbQuestIds;
    }
    public int getJumps(){
        return this.jumps;
    }

    public int getTimesFished(){
        return this.timesFished;
    }
    public Map<String, Integer> getMobBounties(){
        return this.mobBounties;
    }
    public Map<String, Integer> getBlockBounties(){
        return this.blockBounties;
    }
    public String getLocationBiome(){
        return this.locationBiome;
    }
    public String getLocationDimension(){
        return this.locationDimension;
    }
    public int getFreeSlots(){
        return this.freeSlots;
    }
    public String getDate(){
        return this.date;
    }


    /**
     * Setters accept any value, including null for strings and negative numbers for counts.
     */
    public void setDimension(String dim){
        this.dimension = dim;
    }
    public void setDisabled(boolean disabled){
        this.disabled = disabled;
    }
    public void setPortalAction(int portalAction){
        this.portalAction = portalAction;
    }

    public void setBlocksBroken(int blocks){
        this.blocksBroken = blocks;
    }

    public void setBlocksPlaced(int blocks){
        this.blocksPlaced = blocks;
    }

    public void setXpLevel(int xpLevel){
        this.xpLevel = xpLevel;
    }
    public void setPlayerKills(int kills){
        this.playerKills = kills;
    }

    public void setMobKills(int kills){
        this.mobKills = kills;
    }
    public void setPlayTime(int playTime){
        this.playTime = playTime;
    }
    /**
     * Stores the caller's map without copying, so the caller and this object share it afterwards.
     */
    public void setItemsKey(Map<String, Boolean> itemsKey){
        this.itemsKey = itemsKey;
    }
    public void setEffects(Map<String, Integer> effects){
        this.effects = effects;
    }
    public void setHealth(float health){
        this.health = health;
    }
    public void setDeaths(int deaths){
        this.deaths = deaths;
    }
    public void setChance(int chance){
        this.chance = chance;
    }
    /**
     * The same sharing applies to lists: later edits to the passed list appear here.
     */
    public void setAdvancements(List<String> advancements){
        this.advancements = advancements;
    }
    public void setFtbQuestIds(List<String> ftbQuestIds){
        this.ftbQuestIds = ftbQuestIds;
    }
    public void setJumps(int jumps){
        this.jumps = jumps;
    }
    public void setTimesFished(int timesFished){
        this.timesFished = timesFished;
    }
    public void setMobBounties(Map<String, Integer> mobBounties){
        this.mobBounties = mobBounties;
    }
    public void setBlockBounties(Map<String, Integer> blockBounties){
        this.blockBounties = blockBounties;
    }
    public void setLocationBiome(String locationBiome){
        this.locationBiome = locationBiome;
    }
    public void setLocationDimension(String locationDimension){
        this.locationDimension = locationDimension;
    }
    /**
     * Any int is accepted; no bound against an inventory size is applied here.
     */
    public void setFreeSlots(int freeSlots){
        this.freeSlots = freeSlots;
    }
    /**
     * A null date is stored as is.
     */
    public void setDate(String date){
        this.date = date;
    }
}
