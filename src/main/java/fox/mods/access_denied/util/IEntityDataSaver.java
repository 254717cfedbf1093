/*
 * Gives mixed-in entities a compound tag where the counters persist.
 */
package fox.mods.access_denied.util;

import net.minecraft.class_2487;

public interface IEntityDataSaver {
     class_2487 getPersistentData();
}
