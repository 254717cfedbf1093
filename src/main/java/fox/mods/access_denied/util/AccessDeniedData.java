package fox.mods.access_denied.util;

import net.minecraft.class_2487;

/**
 * Both helpers change the compound returned by getPersistentData in place, so it must be the one
 * the entity keeps.
 */
public class AccessDeniedData {
    
    /**
     * Adds a value to a double-type variable in the player's persistent NBT data.
     * If the variable doesn't exist, it will be initialized with the added value.
     *
     * @param player       The player whose data will be modified.
     * @param variableName The name of the variable to modify.
     * @param addedValue   The value to add to the variable.
     * @return The updated value of the variable.
     */
    public static double addValueToDoubleTypeVariable(IEntityDataSaver player, String variableName, double addedValue) {
        class_2487 nbt = player.getPersistentData();
        double currentValue = nbt.method_10574(variableName);
        // A negative addedValue is not clamped here, unlike in removeValueFromDoubleTypeVariable.
        currentValue += addedValue;
        nbt.method_10549(variableName, currentValue);
        return currentValue;
    }

    /**
     * Removes a value from a double-type variable in the player's persistent NBT data.
     * If the resulting value would be below zero, it will be set to zero instead.
     *
     * @param player       The player whose data will be modified.
     * @param variableName The name of the variable to modify.
     * @param removedValue The value to subtract from the variable.
     * @return The updated value of the variable, never less than zero.
     */
    public static double removeValueFromDoubleTypeVariable(IEntityDataSaver player, String variableName, double removedValue) {
        class_2487 nbt = player.getPersistentData();
        double currentValue = nbt.method_10574(variableName);
        // Clamped at zero. For example, 3 minus 5 stores 0, not -2.
        if (currentValue - removedValue < 0) {
            currentValue = 0;
        } else {
            currentValue -= removedValue;
        }
        nbt.method_10549(variableName, currentValue);
        return currentValue;
    }
}
