package fox.mods.access_denied.util;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;

public class TeleportUtils {

    public static void teleportPlayerOutsidePortal(class_1657 player) {
        class_243 lookVec = player.method_5720();

        // Calculate the teleport position slightly behind the player
        class_243 teleportVec = player.method_19538().method_1020(lookVec.method_1021(0.5));
        // Rounded down to the block that holds the position. For example, 9.5 becomes 9 and -2.5 becomes -3.
        class_2338 teleportPos = new class_2338((int) Math.floor(teleportVec.field_1352), (int) Math.floor(teleportVec.field_1351), (int) Math.floor(teleportVec.field_1350));

        // Search for a suitable teleport position in a small radius around the calculated position
        class_1937 world = player.method_37908();
        class_2680 blockState = world.method_8320(teleportPos);
        if (blockState.method_26215()) {
            player.method_6082(teleportPos.method_10263(), teleportPos.method_10264(), teleportPos.method_10260(), false);
        } else {
            // Scans the 3x3x3 cube around teleportPos, with x outermost and z innermost. It takes
            // the first position passing method_26215. If none passes, the player stays put.
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        class_2338 checkPos = teleportPos.method_30513(class_2350.class_2351.field_11048, x).method_30513(class_2350.class_2351.field_11052, y).method_30513(class_2350.class_2351.field_11051, z);
                        blockState = world.method_8320(checkPos);
                        if (blockState.method_26215()) {
                            // Teleport the player to the safe position
                            player.method_6082(checkPos.method_10263(), checkPos.method_10264(), checkPos.method_10260(), false);
                            return;
                        }
                    }
                }
            }
        }
    }
}
