/*
 * Finds one implementation per service interface with Java's ServiceLoader and holds each in a
 * static field. The fields are filled in declaration order when the class is first used. Other
 * code can call load itself for interfaces not kept here, as the mod's common setup does for its
 * addon gatherer.
 */
package fox.mods.access_denied.platform;

import fox.mods.access_denied.Constants;
import fox.mods.access_denied.platform.services.IPlatformCurios;
import fox.mods.access_denied.platform.services.IPlatformFTBQuests;
import fox.mods.access_denied.platform.services.IPlatformHelper;
import fox.mods.access_denied.platform.services.IPlatformPacket;
import fox.mods.access_denied.platform.services.IPlatformTrinkets;
import fox.mods.access_denied.platform.services.IPlatformVariables;

import java.util.ServiceLoader;

/**
 * The platform's implementations, named in META-INF/services.
 */
public class Services {
    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);
    public static final IPlatformPacket PACKET = load(IPlatformPacket.class);
    public static final IPlatformFTBQuests QUESTS = load(IPlatformFTBQuests.class);
    public static final IPlatformCurios CURIOS = load(IPlatformCurios.class);
    public static final IPlatformTrinkets TRINKETS = load(IPlatformTrinkets.class);
    public static final IPlatformVariables VARIABLES = load(IPlatformVariables.class);

    public static <T> T load(Class<T> clazz) {
        // findFirst keeps only the first provider the loader yields. With none, a
        // NullPointerException names the interface, and if this happens while the static fields
        // are being filled, the whole class fails to initialize.
        T service = ServiceLoader.load(clazz).findFirst()
                .orElseThrow(() -> new NullPointerException("Failed to load service for " + clazz.getName()));
        Constants.LOG.debug("Loaded {} for service {}", service, clazz);
        return service;
    }
}
