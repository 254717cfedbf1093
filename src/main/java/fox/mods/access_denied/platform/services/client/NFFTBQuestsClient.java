/*
 * Client-side access to the quest browser screen: each method first asks Services.QUESTS whether
 * the quests mod is loaded, and only then delegates to ClientFTBQuests, so that class is reached
 * only when the mod is present.
 */
package fox.mods.access_denied.platform.services.client;

import fox.mods.access_denied.integration.ftbquests.ClientFTBQuests;
import fox.mods.access_denied.platform.Services;
import fox.mods.access_denied.platform.services.IPlatformFTBQuestsClient;

import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;

public class NFFTBQuestsClient implements IPlatformFTBQuestsClient {

    @Override
    public boolean isBrowserScreenAvailable() {
        return !Services.QUESTS.isModLoaded() ? false : ClientFTBQuests.isBrowserScreenAvailable();
    }

    @Override
    public void openBrowserScreen(Screen parentScreen, Set<String> alreadyAdded, Consumer<String> onSelect) {
        // When the mod is absent, the request is dropped silently: no screen opens and onSelect is
        // never called.
        if (!Services.QUESTS.isModLoaded()) return;
        ClientFTBQuests.openBrowserScreen(parentScreen, alreadyAdded, onSelect);
    }
}
