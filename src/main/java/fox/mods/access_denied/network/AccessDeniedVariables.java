/*
 * Names the per-player counters kept in persistent NBT. Each name is the tag key that
 * AccessDeniedData reads, and PlayerCopyHandler copies every entry typed double onto the new
 * player entity.
 */
package fox.mods.access_denied.network;

public enum AccessDeniedVariables {
    BLOCKS_BROKEN("blocksBroken", "double"),
    BLOCKS_PLACED("blocksPlaced", "double"),
    PLAYER_KILLS("playerKills", "double"),
    DEATHS("deaths", "double"),
    MOB_KILLS("mobKills", "double"),
    PLAY_TIME("playTime", "double"),
    JUMPS("jumps", "double"),
    TIMES_FISHED("timesFished", "double");

    private final String variableName;
    private final String variableType;

    AccessDeniedVariables(String variableName, String variableType) {
        this.variableName = variableName;
        this.variableType = variableType;
    }

    public String getVariableName() {
        return this.variableName;
    }

    public String getVariableType() {
        return this.variableType;
    }
}
