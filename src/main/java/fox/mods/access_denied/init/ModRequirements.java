/*
 * Binds twenty-one string keys to requirement classes in RequirementRegistry through one static
 * call. The keys are the same ones ModScreenFactories binds to builder screens, so a key added,
 * renamed or removed here needs the same change there.
 */
package fox.mods.access_denied.init;

import fox.mods.access_denied.requirement.AdvancementsRequirement;
import fox.mods.access_denied.requirement.BlockBountiesRequirement;
import fox.mods.access_denied.requirement.BlocksBrokenRequirement;
import fox.mods.access_denied.requirement.BlocksPlacedRequirement;
import fox.mods.access_denied.requirement.ChanceRequirement;
import fox.mods.access_denied.requirement.DateRequirement;
import fox.mods.access_denied.requirement.DeathsRequirement;
import fox.mods.access_denied.requirement.EffectsRequirement;
import fox.mods.access_denied.requirement.ExperienceLevelRequirement;
import fox.mods.access_denied.requirement.FreeSlotsRequirement;
import fox.mods.access_denied.requirement.FtbQuestsRequirement;
import fox.mods.access_denied.requirement.HealthRequirement;
import fox.mods.access_denied.requirement.ItemsKeyRequirement;
import fox.mods.access_denied.requirement.JumpsRequirement;
import fox.mods.access_denied.requirement.LocationBiomeRequirement;
import fox.mods.access_denied.requirement.LocationDimensionRequirement;
import fox.mods.access_denied.requirement.MobBountiesRequirement;
import fox.mods.access_denied.requirement.MobKillsRequirement;
import fox.mods.access_denied.requirement.PlayTimeRequirement;
import fox.mods.access_denied.requirement.PlayerKillsRequirement;
import fox.mods.access_denied.requirement.TimesFishedRequirement;
import fox.mods.access_denied_api.api.registry.RequirementRegistry;

public class ModRequirements {

  /**
   * Passes Class objects rather than instances, so any construction of a requirement is left to
   * RequirementRegistry.
   */
  public static void register() {
    RequirementRegistry.register("advancements", AdvancementsRequirement.class);

    RequirementRegistry.register("block_bounties", BlockBountiesRequirement.class);
    RequirementRegistry.register("blocks_broken", BlocksBrokenRequirement.class);
    RequirementRegistry.register("blocks_placed", BlocksPlacedRequirement.class);

    // Each key is a bare string such as chance, with no namespace prefix.
    RequirementRegistry.register("chance", ChanceRequirement.class);

    RequirementRegistry.register("date", DateRequirement.class);

    RequirementRegistry.register("deaths", DeathsRequirement.class);

    RequirementRegistry.register("effects", EffectsRequirement.class);

    // The key xp_level does not follow the class name, so lookups must use xp_level, not a name
    // derived from ExperienceLevelRequirement.
    RequirementRegistry.register("xp_level", ExperienceLevelRequirement.class);

    RequirementRegistry.register("free_slots", FreeSlotsRequirement.class);

    // Registered unconditionally; FTBQuests.isQuestCompleted returns true when the
    // CommonClass.ftbQuests flag is off, but it parses the quest id as hexadecimal first, so a
    // non-hex id throws even then.
    RequirementRegistry.register("ftb_quests", FtbQuestsRequirement.class);

    RequirementRegistry.register("health", HealthRequirement.class);

    // The only camelCase key in this list; it must stay spelled itemsKey exactly to match the
    // screen registration.
    RequirementRegistry.register("itemsKey", ItemsKeyRequirement.class);

    RequirementRegistry.register("jumps", JumpsRequirement.class);

    RequirementRegistry.register("location_biome", LocationBiomeRequirement.class);
    RequirementRegistry.register("location_dimension", LocationDimensionRequirement.class);

    RequirementRegistry.register("mob_bounties", MobBountiesRequirement.class);
    RequirementRegistry.register("mob_kills", MobKillsRequirement.class);

    RequirementRegistry.register("player_kills", PlayerKillsRequirement.class);

    RequirementRegistry.register("playtime", PlayTimeRequirement.class);

    RequirementRegistry.register("times_fished", TimesFishedRequirement.class);
  }

}
