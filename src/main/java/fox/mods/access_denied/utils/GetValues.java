/*
 * Global mutable statics that ServerTick's reset timeout reads and changes on each tick.
 */
package fox.mods.access_denied.utils;

public class GetValues {

    public static boolean pendingConfirm = false;
    public static short exhaustPending = 0;
    public static String lastResetCommand = "";
    public static String lastResetCommandSender = "";
}
