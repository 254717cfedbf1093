/*
 * Binds the same twenty-one requirement keys used by ModRequirements to constructor references of
 * their builder screens in BuilderScreenRegistry. Each ::new is a factory, so no screen object is
 * built during registration; a screen only exists once the registry invokes the factory for its
 * key.
 */
package fox.mods.access_denied.init;

import fox.mods.access_denied.requirement.screen.BuilderAdvancementsScreen;
import fox.mods.access_denied.requirement.screen.BuilderBlockBountiesScreen;
import fox.mods.access_denied.requirement.screen.BuilderBlocksBrokenScreen;
import fox.mods.access_denied.requirement.screen.BuilderBlocksPlacedScreen;
import fox.mods.access_denied.requirement.screen.BuilderChanceScreen;
import fox.mods.access_denied.requirement.screen.BuilderDateScreen;
import fox.mods.access_denied.requirement.screen.BuilderDeathsScreen;
import fox.mods.access_denied.requirement.screen.BuilderEffectsScreen;
import fox.mods.access_denied.requirement.screen.BuilderExperienceLevelScreen;
import fox.mods.access_denied.requirement.screen.BuilderFreeSlotsScreen;
import fox.mods.access_denied.requirement.screen.BuilderFtbQuestsScreen;
import fox.mods.access_denied.requirement.screen.BuilderHealthScreen;
import fox.mods.access_denied.requirement.screen.BuilderItemsKeyScreen;
import fox.mods.access_denied.requirement.screen.BuilderJumpsScreen;
import fox.mods.access_denied.requirement.screen.BuilderLocationBiomeScreen;
import fox.mods.access_denied.requirement.screen.BuilderLocationDimensionScreen;
import fox.mods.access_denied.requirement.screen.BuilderMobBountiesScreen;
import fox.mods.access_denied.requirement.screen.BuilderMobKillsScreen;
import fox.mods.access_denied.requirement.screen.BuilderPlayTimeScreen;
import fox.mods.access_denied.requirement.screen.BuilderPlayerKillsScreen;
import fox.mods.access_denied.requirement.screen.BuilderTimesFishedScreen;
import fox.mods.access_denied_api.registry.BuilderScreenRegistry;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-only under NeoForge's OnlyIn, so the class is absent on a dedicated server; register must
 * be called only from client-side setup, never from common or server code.
 */
@OnlyIn(Dist.CLIENT)
public class ModScreenFactories {

  /**
   * Each key here must equal a key in ModRequirements.register; the two lists currently match one
   * to one, 21 keys each, so add or remove entries in both together.
   */
  public static void register() {
    BuilderScreenRegistry.register("advancements", BuilderAdvancementsScreen::new);

    BuilderScreenRegistry.register("block_bounties", BuilderBlockBountiesScreen::new);
    BuilderScreenRegistry.register("blocks_broken", BuilderBlocksBrokenScreen::new);
    BuilderScreenRegistry.register("blocks_placed", BuilderBlocksPlacedScreen::new);

    BuilderScreenRegistry.register("chance", BuilderChanceScreen::new);

    BuilderScreenRegistry.register("date", BuilderDateScreen::new);

    BuilderScreenRegistry.register("deaths", BuilderDeathsScreen::new);

    BuilderScreenRegistry.register("effects", BuilderEffectsScreen::new);

    // Key xp_level pairs with BuilderExperienceLevelScreen; the key, not the class name, is what
    // links it to ExperienceLevelRequirement.
    BuilderScreenRegistry.register("xp_level", BuilderExperienceLevelScreen::new);

    BuilderScreenRegistry.register("free_slots", BuilderFreeSlotsScreen::new);

    // Registered even when FTB Quests is absent; ClientFTBQuests.isBrowserScreenAvailable reports
    // whether its quest browser can be opened.
    BuilderScreenRegistry.register("ftb_quests", BuilderFtbQuestsScreen::new);

    BuilderScreenRegistry.register("health", BuilderHealthScreen::new);

    // Keeps the camelCase itemsKey spelling so it matches the requirement key exactly.
    BuilderScreenRegistry.register("itemsKey", BuilderItemsKeyScreen::new);

    BuilderScreenRegistry.register("jumps", BuilderJumpsScreen::new);

    BuilderScreenRegistry.register("location_biome", BuilderLocationBiomeScreen::new);
    BuilderScreenRegistry.register("location_dimension", BuilderLocationDimensionScreen::new);

    BuilderScreenRegistry.register("mob_bounties", BuilderMobBountiesScreen::new);
    BuilderScreenRegistry.register("mob_kills", BuilderMobKillsScreen::new);

    BuilderScreenRegistry.register("player_kills", BuilderPlayerKillsScreen::new);

    BuilderScreenRegistry.register("playtime", BuilderPlayTimeScreen::new);

    BuilderScreenRegistry.register("times_fished", BuilderTimesFishedScreen::new);
  }

}
