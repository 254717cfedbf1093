/*
 * Client-side quest browser hook: opens a screen over a parent, given the already selected ids and
 * a callback receiving one picked id, with availability reported separately.
 */
package fox.mods.access_denied.platform.services;

import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;

public interface IPlatformFTBQuestsClient {
    
    boolean isBrowserScreenAvailable();
    
    void openBrowserScreen(
            Screen parent,
            Set<String> selected,
            Consumer<String> onSingleSelected
    );
}
