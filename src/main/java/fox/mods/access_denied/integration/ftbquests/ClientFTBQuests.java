/*
 * Client-side gate and launcher for the FTB Quests quest browser: callers check availability, then
 * open QuestBrowserScreen in place of the current screen.
 */
package fox.mods.access_denied.integration.ftbquests;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;

import fox.mods.access_denied.CommonClass;
import fox.mods.access_denied.client.screen.QuestBrowserScreen;

import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Wrapper for FTBQuests client-side dependency.
 */
public class ClientFTBQuests {

  public static boolean isBrowserScreenAvailable() {
    // The ftbQuests flag is tested first, so ClientQuestFile is not touched when the flag is off.
    return CommonClass.ftbQuests && ClientQuestFile.exists();
  }

  public static void openBrowserScreen(Screen parentScreen, Set<String> alreadyAdded, Consumer<String> onSelect) {
    Minecraft.getInstance().setScreen(new QuestBrowserScreen(parentScreen, alreadyAdded, onSelect));
  }

}
