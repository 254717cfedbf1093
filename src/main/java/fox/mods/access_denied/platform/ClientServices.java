/*
 * Loads the client-side quest integration once, when this class initializes, through
 * Services.load.
 */
package fox.mods.access_denied.platform;

import fox.mods.access_denied.platform.services.IPlatformFTBQuestsClient;

public class ClientServices {
    public static final IPlatformFTBQuestsClient QUESTS = Services.load(IPlatformFTBQuestsClient.class);
}
