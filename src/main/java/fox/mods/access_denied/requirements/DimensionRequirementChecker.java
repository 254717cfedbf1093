/*
 * Decides whether a player meets the configured requirements for entering a dimension and, when
 * they do not, tells the player what is missing. passedRequirements looks up the requirement for a
 * dimension key and runs a chain of per-requirement checks. Each check treats a null requirement,
 * or a null sub-list or sub-map, as met. Consumable key items are taken only when every check
 * passes. ShowMissingRequirementsMessage reruns the same checks against a requirement it is given
 * and turns each failure into a section of a chat message built from configured templates. Both
 * share the static chanceRollPassed, so the message reports the chance roll of the latest
 * passedRequirements call rather than rolling again.
 */
package fox.mods.access_denied.requirements;

import fox.mods.access_denied.AccessDenied;
import fox.mods.access_denied.config.AccessDeniedConfiguration;
import fox.mods.access_denied.network.AccessDeniedModVariables;
import fox.mods.access_denied.util.CuriosUtils;
import fox.mods.access_denied.util.RegistriesUtils;

import java.text.DecimalFormat;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * Holds no instance state; every member is static, and the one mutable field is shared by all
 * players and all calls.
 */
public class DimensionRequirementChecker
{
	/**
	 * The result of the last chance roll made by passedRequirements, which the message shows
	 * instead of rolling again.
	 */
	private static boolean chanceRollPassed = true;

	/**
	 * Returns true when no requirement is registered for dimensionKey, since every check passes on
	 * a null requirement. Because the checks short-circuit, a failure earlier in the chain means
	 * the chance roll never happens and chanceRollPassed stays true.
	 */
	public static boolean passedRequirements(Player player, String dimensionKey)
	{
		boolean requirementsPassed = false;
		// The loader's map is read on each call; an absent key gives null, which every check reads
		// as no restriction.
		DimensionRequirement requirement = DimensionRequirementsLoader.getRequirements().get(dimensionKey);
		// A chance check that is not reached did not fail.
		chanceRollPassed = true;

		// The checks run left to right and stop at the first failure. The item check only looks
		// for the items here; those marked for consumption are taken once every check has passed.
		if (passedBlocksBrokenRequirement(player, requirement) && passedBlocksPlacedRequirement(player, requirement) && passedXpRequirement(player, requirement) && passedPlayerKillsRequirement(player, requirement) && passedMobKillsRequirement(player, requirement) && passedPlayTimeRequirement(player, requirement) && passedItemsKeyRequirement(player, requirement, false) && passedEffectsRequirement(player, requirement) && passedHealthRequirement(player, requirement) && passedDeathsRequirement(player, requirement) && passedChanceRequirement(player, requirement) && passedAdvancementsRequirement(player, requirement) && passedJumpsRequirement(player, requirement) && passedTimesFishedRequirement(player, requirement) && passedMobBountiesRequirement(player, requirement) && passedBlockBountiesRequirement(player, requirement) && passedLocationBiomeRequirement(player, requirement) && passedLocationDimensionRequirement(player, requirement))
		{
			requirementsPassed = true;
			// Runs the item check a second time with consume set, now removing the marked items.
			// The first pass only confirmed they are present, so nothing is taken when a later
			// check fails.
			passedItemsKeyRequirement(player, requirement, true);
		}

		return requirementsPassed;
	}

	/**
	 * Counter checks like this one compare a stored per-player count against the requirement's
	 * minimum with >=, so a minimum of 0 is met by any count of 0 or more. For example, 40 blocks
	 * broken against a minimum of 50 fails, and the message later reports 10 missing.
	 */
	private static boolean passedBlocksBrokenRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		// The player's attached variables are read on every call, and the value is narrowed to int
		// before the comparison.
		int blocksBroken = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).blocksBroken;
		if (blocksBroken >= requirement.blocksBroken())
		{
			requirementPassed = true;
		}

		return requirementPassed;
	}

	/**
	 * Same shape as the blocks-broken check, compared against the placed-blocks counter.
	 */
	private static boolean passedBlocksPlacedRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		int blocksPlaced = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).blocksPlaced;
		if (blocksPlaced >= requirement.blocksPlaced())
		{
			requirementPassed = true;
		}

		return requirementPassed;
	}

	/**
	 * Compares whole experience levels, not experience points, so progress inside the current
	 * level does not count.
	 */
	private static boolean passedXpRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		if (player.experienceLevel >= requirement.xpLevel())
		{
			requirementPassed = true;
		}

		return requirementPassed;
	}

	/**
	 * A minimum on the stored player-kill counter, passing at equality.
	 */
	private static boolean passedPlayerKillsRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		int playerKills = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).playerKills;
		if (playerKills >= requirement.playerKills())
		{
			requirementPassed = true;
		}

		return requirementPassed;
	}

	/**
	 * A minimum on the stored mob-kill counter, passing at equality.
	 */
	private static boolean passedMobKillsRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		int mobKills = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).mobKills;
		if (mobKills >= requirement.mobKills())
		{
			requirementPassed = true;
		}

		return requirementPassed;
	}

	/**
	 * Compares the stored play-time counter directly, so the configured minimum must be in the
	 * same unit the counter is recorded in.
	 */
	private static boolean passedPlayTimeRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		int playTime = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).playTime;
		if (playTime >= requirement.playTime())
		{
			requirementPassed = true;
		}

		return requirementPassed;
	}

	/**
	 * With consume set, one matching item is removed for each key marked true; only
	 * passedRequirements sets it, once every check has passed. An empty map passes, because 0
	 * equals 0. Map keys are unique, so each item name is counted and consumed at most once.
	 */
	private static boolean passedItemsKeyRequirement(Player player, DimensionRequirement requirement, boolean consume)
	{
		boolean requirementPassed = false;

		// A null map means no items are required, and it also makes the consuming call do nothing.
		if (requirement == null || requirement.itemsKey() == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		// Counts the keys that are satisfied, each at most once. A key is satisfied by the main
		// inventory or, failing that, by a curios slot.
		int passedItems = 0;
		for (Map.Entry<String, Boolean> entry : requirement.itemsKey().entrySet())
		{
			String itemName = entry.getKey();
			boolean shouldConsume = entry.getValue();

			Item itemKey = RegistriesUtils.itemFromRegistryName(itemName);
			boolean found = false;

			// Scans the inventory's items list from slot 0 and stops at the first matching stack,
			// so only that one stack is shrunk.
			for (int slot = 0; slot < player.getInventory().items.size(); slot++)
			{
				ItemStack stack = player.getInventory().items.get(slot);
				// An AIR key matches the very first slot whatever it holds, so it counts as
				// present whenever the list has any slots.
				if (stack.is(itemKey) || itemKey == Items.AIR)
				{
					found = true;
					passedItems++;

					// An AIR key takes nothing from the slot it was found on.
					if (consume && shouldConsume && itemKey != Items.AIR)
					{
						// shrink(1) takes a single item. A stack left empty is replaced with
						// ItemStack.EMPTY in its slot.
						stack.shrink(1);
						if (stack.isEmpty())
						{
							player.getInventory().items.set(slot, ItemStack.EMPTY);
						}
					}

					break;
				}
			}

			// Curios slots are tried only when the main inventory had no match and
			// AccessDenied.curios is set. The item is removed from the curio slot only on the
			// consuming pass and only for keys marked true.
			if (!found && AccessDenied.curios && CuriosUtils.hasItemInSlot(player, itemKey))
			{
				passedItems++;
				if (consume && shouldConsume)
				{
					CuriosUtils.removeItemFromSlot(player, itemKey);
				}
			}
		}

		// Every key must be counted: with three keys and only two found, 2 is not 3 and the check
		// fails.
		if (passedItems == requirement.itemsKey().size())
		{
			requirementPassed = true;
		}

		return requirementPassed;
	}

	/**
	 * Each listed effect name is resolved and counted when the player has that effect active.
	 */
	private static boolean passedEffectsRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null || requirement.effects() == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		int effectsPassed = 0;

		for (int i = 0; i < requirement.effects().size(); i++)
		{
			Holder.Reference<MobEffect> effect = RegistriesUtils.effectFromRegistryName(requirement.effects().get(i));
			// An entry that resolves to the instant-health effect counts whether or not it is
			// active, so a list holding only such entries always passes.
			if (player.hasEffect(effect) || effect == MobEffects.HEAL)
			{
				effectsPassed++;
			}
		}

		// All entries must count; a single inactive effect among four gives 3 against 4 and fails.
		if (effectsPassed == requirement.effects().size())
		{
			requirementPassed = true;
		}

		return requirementPassed;
	}

	/**
	 * Compares current health, fractions included, against the minimum: 13.5 against a minimum of
	 * 14 fails.
	 */
	private static boolean passedHealthRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		if (player.getHealth() >= requirement.health())
		{
			requirementPassed = true;
		}

		return requirementPassed;
	}

	/**
	 * Like the other counters this is a minimum: the player must have died at least this many
	 * times.
	 */
	private static boolean passedDeathsRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		int deaths = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).deaths;
		if (deaths >= requirement.deaths())
		{
			requirementPassed = true;
		}

		return requirementPassed;
	}

	/**
	 * Each call rolls a new random number, so two calls for the same player can disagree. The
	 * result is kept in chanceRollPassed for the message.
	 */
	private static boolean passedChanceRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		double chance = Math.random(); //Between 0.0 (inclusive) and 1.0 (exclusive)
		// The configured percentage is scaled to a fraction: 25 becomes 0.25, so a roll of 0.24
		// passes and 0.30 fails. At 100 the fraction is 1.0, which is above every roll, so the
		// check always passes.
		double requirementChance = ((double) requirement.chance()) / 100;
		// A chance of 0 passes unconditionally; without this branch only a roll of exactly 0.0
		// could pass.
		if (chance <= requirementChance || (requirement.chance() == 0))
		{
			requirementPassed = true;
		}

		// Stored on every roll, pass or fail, so the message reflects this latest result.
		chanceRollPassed = requirementPassed;
		return requirementPassed;
	}

	/**
	 * Counts each listed advancement id that the player has completed. Outside a ServerPlayer in a
	 * ServerLevel nothing is counted, so the check then passes only for an empty list.
	 */
	private static boolean passedAdvancementsRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null || requirement.advancements() == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		int passedAdvancements = 0;

		if (player instanceof ServerPlayer serverPlayer)
		{
			if (serverPlayer.level() instanceof ServerLevel)
			{
				for (int i = 0; i < requirement.advancements().size(); i++)
				{
					// An id whose display name comes back empty is counted as met, and the ||
					// skips the progress lookup for it. Any other id is parsed, fetched from the
					// server's advancements, and counted when the player's progress on it is done.
					if (RegistriesUtils.getAdvancementDisplayName(serverPlayer.getServer(), (String) requirement.advancements().get(i)).equals("") || serverPlayer.getAdvancements().getOrStartProgress(serverPlayer.server.getAdvancements().get(ResourceLocation.parse((String) requirement.advancements().get(i)))).isDone())
					{
						passedAdvancements++;
					}
				}
			}
		}

		// Every listed id must be counted for the check to pass.
		if (passedAdvancements == requirement.advancements().size())
		{
			requirementPassed = true;
		}

		return requirementPassed;
	}

	/**
	 * A minimum on the stored jump counter, passing at equality.
	 */
	private static boolean passedJumpsRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		int jumps = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).jumps;
		if (jumps >= requirement.jumps())
		{
			requirementPassed = true;
		}

		return requirementPassed;
	}

	/**
	 * A minimum on the stored fishing counter, passing at equality.
	 */
	private static boolean passedTimesFishedRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		int timesFished = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).timesFished;
		if (timesFished >= requirement.timesFished())
		{
			requirementPassed = true;
		}

		return requirementPassed;
	}

	/**
	 * Each required mob id needs a recorded count of at least its value, and ids the player never
	 * recorded count as 0. For a requirement of five with three recorded, 3 < 5 and the check
	 * fails at once, without looking at the remaining ids.
	 */
	private static boolean passedMobBountiesRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null || requirement.mobBounties() == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		Map<String, Integer> requiredBounties = requirement.mobBounties();
		Map<String, Integer> playerBounties = player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).mobBounties;

		// A player with no bounty map fails, even when the required map is empty.
		if (playerBounties == null) return false;

		// Check each required mob
		for (Map.Entry<String, Integer> entry : requiredBounties.entrySet())
		{
			String key = entry.getKey();
			int requiredValue = entry.getValue();

			// Get player's value or 0 if not present
			int playerValue = playerBounties.getOrDefault(key, 0);

			// Player must have at least the required amount
			if (playerValue < requiredValue)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Mirrors the mob bounty check, using the player's block bounty map and the requirement's
	 * block bounties.
	 */
	private static boolean passedBlockBountiesRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null || requirement.blockBounties() == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		Map<String, Integer> requiredBounties = requirement.blockBounties();
		Map<String, Integer> playerBounties = player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).blockBounties;

		// As with mobs, a missing player map fails regardless of what is required.
		if (playerBounties == null) return false;

		// Check each required block
		for (Map.Entry<String, Integer> entry : requiredBounties.entrySet())
		{
			String key = entry.getKey();
			int requiredValue = entry.getValue();

			// Get player's value or 0 if not present
			int playerValue = playerBounties.getOrDefault(key, 0);

			// Player must have at least the required amount
			if (playerValue < requiredValue)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Passes only when the biome at the player's position has exactly the configured registry
	 * name, such as minecraft:plains.
	 */
	private static boolean passedLocationBiomeRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null || requirement.locationBiome() == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		// The biome is sampled at the player's block position, so moving one block across a biome
		// border can change the result.
		Holder<Biome> biomeHolder = player.level().getBiome(player.blockPosition());
		ResourceKey<Biome> biomeKey = biomeHolder.unwrapKey().orElse(null);
		// The full namespaced id is compared by exact string equality, so the configured value
		// must include the namespace.
		String registryName = biomeKey.location().toString();

		if (registryName.equals(requirement.locationBiome()))
		{
			requirementPassed = true;
		}

		return requirementPassed;
	}

	/**
	 * Requires the player to be in the named dimension when the check runs, compared by its full
	 * id such as minecraft:the_nether. This is the dimension the player is in, not the one being
	 * entered.
	 */
	private static boolean passedLocationDimensionRequirement(Player player, DimensionRequirement requirement)
	{
		boolean requirementPassed = false;

		if (requirement == null || requirement.locationDimension() == null)
		{
			requirementPassed = true;
			return requirementPassed;
		}

		ResourceKey<Level> targetDimensionKey = player.level().dimension();
		String dimensionKey = targetDimensionKey.location().toString();

		if (dimensionKey.equals(requirement.locationDimension()))
		{
			requirementPassed = true;
		}

		return requirementPassed;
	}

/**
 * Builds one chat message listing each failed requirement. It calls the same check methods as
 * passedRequirements, but takes no items and shows the chance check's last roll.
 * requirementsMessageBuilder must hold at least 20 entries, indexed 0 to 19. Each index is tied to
 * one section below.
 */
public static void ShowMissingRequirementsMessage(Player player, DimensionRequirement requirement, String dimensionKey)
{
    // A null requirement means there is nothing to report, so no message is sent. Here the
    // requirement is passed in rather than looked up by dimensionKey.
    if (requirement == null) return;

    // The counters are read once up front and narrowed to int as in the checks, so the missing
    // amounts below use the same values the checks compared.
    int blocksBroken = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).blocksBroken;
    int blocksPlaced = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).blocksPlaced;
    int playerKills = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).playerKills;
    int mobKills = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).mobKills;
    int playTime = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).playTime;
    int deaths = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).deaths;
    int jumps = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).jumps;
    int timesFished = (int) player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).timesFished;
    Map<String, Integer> mobBounties = player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).mobBounties;
    Map<String, Integer> blockBounties = player.getData(AccessDeniedModVariables.PLAYER_VARIABLES).blockBounties;

    // Each flag reruns its check. The items check runs with consume false, so building the message
    // never takes items.
    boolean showBlocksBrokenRequirement = !passedBlocksBrokenRequirement(player, requirement);
    boolean showBlocksPlacedRequirement = !passedBlocksPlacedRequirement(player, requirement);
    boolean showXpRequirement = !passedXpRequirement(player, requirement);
    boolean showPlayerKillsRequirement = !passedPlayerKillsRequirement(player, requirement);
    boolean showMobKillsRequirement = !passedMobKillsRequirement(player, requirement);
    boolean showPlayTimeRequirement = !passedPlayTimeRequirement(player, requirement);
    boolean showItemKeyRequirement = !passedItemsKeyRequirement(player, requirement, false);
    boolean showEffectRequirement = !passedEffectsRequirement(player, requirement);
    boolean showHealthRequirement = !passedHealthRequirement(player, requirement);
    boolean showDeathsRequirement = !passedDeathsRequirement(player, requirement);
    // Reads the stored roll instead of calling the check, which would roll again and could
    // disagree with the denial being explained.
    boolean showChanceRequirement = !chanceRollPassed;
    boolean showAdvancementRequirement = !passedAdvancementsRequirement(player, requirement);
    boolean showJumpsRequirement = !passedJumpsRequirement(player, requirement);
    boolean showTimesFishedRequirement = !passedTimesFishedRequirement(player, requirement);
    boolean showMobBountiesRequirement = !passedMobBountiesRequirement(player, requirement);
    boolean showBlockBountiesRequirement = !passedBlockBountiesRequirement(player, requirement);
    boolean showLocationBiomeRequirement = !passedLocationBiomeRequirement(player, requirement);
    boolean showLocationDimensionRequirement = !passedLocationDimensionRequirement(player, requirement);

    // Index 0 is the header line. The message starts red, and each section below ends by switching
    // back to red for the next one.
    StringBuilder message = new StringBuilder(ChatFormatting.RED.toString() + AccessDeniedConfiguration.requirementsMessageBuilder.get(0) + "\n");

    if(showBlocksBrokenRequirement)
    {
        // The missing amount is the required count minus the current one, positive whenever the
        // check failed: 50 required with 40 broken shows 10.
        int missingBlocksToBreak = (requirement.blocksBroken() - blocksBroken);

        // The number is shown in yellow and the rest of the line in gold; the trailing red carries
        // into the next section.
        String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(1)
                .replace("%missingBlocksBroken%", ChatFormatting.YELLOW.toString() + missingBlocksToBreak + ChatFormatting.GOLD.toString()) + "\n"
                + ChatFormatting.RED.toString();

        message.append(sectionToAppend);
    }

    if(showBlocksPlacedRequirement)
    {
        int missingBlocksToPlace = (requirement.blocksPlaced() - blocksPlaced);

        String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(2)
                .replace("%missingBlocksPlaced%", ChatFormatting.YELLOW.toString() + missingBlocksToPlace + ChatFormatting.GOLD.toString()) + "\n"
                + ChatFormatting.RED.toString();

        message.append(sectionToAppend);
    }

    if(showXpRequirement)
    {
        // Shows missing whole levels: 30 required at level 27 shows 3.
        int missingXp = (requirement.xpLevel() - player.experienceLevel);

        String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(3)
                .replace("%missingXpLevels%", ChatFormatting.YELLOW.toString() + missingXp + ChatFormatting.GOLD.toString()) + "\n"
                + ChatFormatting.RED.toString();

        message.append(sectionToAppend);
    }

    if(showPlayerKillsRequirement)
    {
        int missingPlayerKills = (requirement.playerKills() - playerKills);

        String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(4)
                .replace("%missingPlayerKills%", ChatFormatting.YELLOW.toString() + missingPlayerKills + ChatFormatting.GOLD.toString()) + "\n"
                + ChatFormatting.RED.toString();

        message.append(sectionToAppend);
    }

    if(showMobKillsRequirement)
    {
        int missingMobKills = (requirement.mobKills() - mobKills);

        String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(5)
                .replace("%missingMobKills%", ChatFormatting.YELLOW.toString() + missingMobKills + ChatFormatting.GOLD.toString()) + "\n"
                + ChatFormatting.RED.toString();

        message.append(sectionToAppend);
    }

    if(showPlayTimeRequirement)
    {
        // Reported in the same unit as the stored counter, with no conversion.
        int missingPlayTime = (requirement.playTime() - playTime);

        String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(6)
                .replace("%missingPlayTime%", ChatFormatting.YELLOW.toString() + missingPlayTime + ChatFormatting.GOLD.toString()) + "\n"
                + ChatFormatting.RED.toString();

        message.append(sectionToAppend);
    }

    if(showItemKeyRequirement)
    {
        // Lists the names of missing items, separated by gold commas. AIR keys are skipped, so
        // they are never reported as missing.
        StringBuilder itemsKeyMessage = new StringBuilder();

        for(Map.Entry<String, Boolean> entry : requirement.itemsKey().entrySet())
        {
            String itemName = entry.getKey();

            Item item = RegistriesUtils.itemFromRegistryName(itemName);

            if(item == Items.AIR) continue;

            // This presence test uses Inventory.contains and does not look at curios slots, so an
            // item held only in a curio slot is still listed here.
            if(!player.getInventory().contains(new ItemStack(item)))
            {
                String missingItem = item.getName().getString();

                if(!itemsKeyMessage.isEmpty())
                {
                    itemsKeyMessage.append(ChatFormatting.GOLD).append(", ");
                }

                itemsKeyMessage.append(ChatFormatting.YELLOW).append(missingItem);
            }
        }

        // If every key passes this test, no items section is added at all.
        if(!itemsKeyMessage.isEmpty())
        {
            String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(7)
                    .replace("%missingItems%", ChatFormatting.YELLOW + (itemsKeyMessage.toString() + ChatFormatting.GOLD)) + "\n"
                    + ChatFormatting.RED;

            message.append(sectionToAppend);
        }
    }

    if(showEffectRequirement)
    {
        // Builds the list with the same per-effect test as the check. Unlike the items section,
        // the effects section is appended even if the list ends up empty.
        StringBuilder effectsMessage = new StringBuilder();

        for(int i = 0; i < requirement.effects().size(); i++)
        {
            String missingEffect = RegistriesUtils.getEffectDisplayName(RegistriesUtils.effectFromRegistryName(requirement.effects().get(i)));
            if(!player.hasEffect(RegistriesUtils.effectFromRegistryName(requirement.effects().get(i))) && RegistriesUtils.effectFromRegistryName(requirement.effects().get(i)) != MobEffects.HEAL)
            {
                // The separator goes before every name but the first, so the list never ends in one.
                if (!effectsMessage.isEmpty())
                {
                    effectsMessage.append(", ");
                }
                effectsMessage.append(ChatFormatting.YELLOW.toString() + missingEffect);
            }
        }

        String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(8)
                .replace("%missingEffects%", ChatFormatting.YELLOW.toString() + (effectsMessage + ChatFormatting.GOLD.toString())) + "\n"
                + ChatFormatting.RED.toString();

        message.append(sectionToAppend);
    }

    if(showHealthRequirement)
    {
        // The shortfall is halved: a minimum of 20 at health 13 gives 3.5.
        float missingHealth = (requirement.health() - player.getHealth()) / 2;
        // The ##.# pattern keeps at most one decimal and drops a trailing zero, so 3.0 prints as
        // 3.
        String formattedMissingHealth = new DecimalFormat("##.#").format(missingHealth);

        String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(9)
                .replace("%missingHealth%", ChatFormatting.YELLOW.toString() + formattedMissingHealth + ChatFormatting.GOLD.toString()) + "\n"
                + ChatFormatting.RED.toString();

        message.append(sectionToAppend);
    }

    if(showDeathsRequirement)
    {
        // The number of deaths still needed, required minus recorded.
        int missingDeaths = (requirement.deaths() - deaths);

        String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(10)
                .replace("%missingDeaths%", ChatFormatting.YELLOW.toString() + missingDeaths + ChatFormatting.GOLD.toString()) + "\n"
                + ChatFormatting.RED.toString();

        message.append(sectionToAppend);
    }

    if(showChanceRequirement)
    {
        // Shows the configured percentage, not the roll. A failed chance only appears here when
        // the last roll of passedRequirements failed.
        String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(11)
                .replace("%chance%", ChatFormatting.YELLOW.toString() + (requirement.chance() + "%") + ChatFormatting.GOLD.toString()) + "\n"
                + ChatFormatting.RED.toString();

        message.append(sectionToAppend);
    }

    if(showAdvancementRequirement)
    {
        // Names only advancements with a non-empty display name that are not yet done, the inverse
        // of the check's counting rule, so ids with an empty name never appear.
        StringBuilder advancementsMessage = new StringBuilder();

        // For a player that is not a ServerPlayer in a ServerLevel, the list stays empty but the
        // section is still added.
        if (player instanceof ServerPlayer serverPlayer)
        {
            if (serverPlayer.level() instanceof ServerLevel)
            {
                for (int i = 0; i < requirement.advancements().size(); i++)
                {
                    String missingAdvancement = "";
                    missingAdvancement = RegistriesUtils.getAdvancementDisplayName(serverPlayer.getServer(), requirement.advancements().get(i));

                    if(!RegistriesUtils.getAdvancementDisplayName(serverPlayer.getServer(), requirement.advancements().get(i)).equals("") && !serverPlayer.getAdvancements().getOrStartProgress(serverPlayer.server.getAdvancements().get(ResourceLocation.parse(requirement.advancements().get(i)))).isDone())
                    {
                        if (!advancementsMessage.isEmpty())
                        {
                            advancementsMessage.append(", ");
                        }
                        advancementsMessage.append(ChatFormatting.YELLOW.toString() + missingAdvancement);

                    }
                }
            }
        }

        String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(12)
                .replace("%missingAdvancements%", ChatFormatting.YELLOW.toString() + (advancementsMessage + ChatFormatting.GOLD.toString())) + "\n"
                + ChatFormatting.RED.toString();

        message.append(sectionToAppend);
    }

    if(showJumpsRequirement)
    {
        // The number of jumps still needed, required minus recorded.
        int missingJumps = (requirement.jumps() - jumps);

        String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(13)
                .replace("%missingJumps%", ChatFormatting.YELLOW.toString() + missingJumps + ChatFormatting.GOLD.toString()) + "\n"
                + ChatFormatting.RED.toString();

        message.append(sectionToAppend);
    }

    if(showTimesFishedRequirement)
    {
        // The number of fishing catches still needed, required minus recorded.
        int missingFishingCount = (requirement.timesFished() - timesFished);

        String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(14)
                .replace("%missingFishingCount%", ChatFormatting.YELLOW.toString() + missingFishingCount + ChatFormatting.GOLD.toString()) + "\n"
                + ChatFormatting.RED.toString();

        message.append(sectionToAppend);
    }

    if(showMobBountiesRequirement)
    {
        // Writes one line for each mob short of its bounty, each using template 15 with %count%
        // and %mob% filled in.
        Map<String, Integer> requiredBounties = requirement.mobBounties();

        // A missing player map is read as all zeros here, so every required mob with a positive
        // count is listed.
        if (mobBounties == null)
        {
            mobBounties = Map.of();
        }

        for (Map.Entry<String, Integer> entry : requiredBounties.entrySet())
        {
            String mob = entry.getKey();
            String mobDisplayName = RegistriesUtils.getMobNameFromRegistryName(mob);
            int requiredValue = entry.getValue();
            int playerValue = mobBounties.getOrDefault(mob, 0);

            if (playerValue < requiredValue)
            {
                int missing = requiredValue - playerValue;
                String raw = AccessDeniedConfiguration.requirementsMessageBuilder.get(15);

                // The newline is part of the %mob% replacement, so each shortfall ends its own
                // line. With 5 required and 3 recorded, the count shown is 2.
                String msg = raw
                        .replace("%count%", ChatFormatting.GOLD.toString() + missing + ChatFormatting.RED.toString())
                        .replace("%mob%", ChatFormatting.YELLOW.toString() + mobDisplayName + ChatFormatting.RED.toString() + "\n");

                message.append(msg);
            }
        }
    }

    if(showBlockBountiesRequirement)
    {
        // Writes one line for each block short of its bounty, using template 16 with %count% and
        // %block% filled in.
        Map<String, Integer> requiredBounties = requirement.blockBounties();

        // A missing player map is read as all zeros, as in the mob section.
        if (blockBounties == null)
        {
            blockBounties = Map.of();
        }

        for (Map.Entry<String, Integer> entry : requiredBounties.entrySet())
        {
            String block = entry.getKey();
            String blockDisplayName = RegistriesUtils.getBlockNameFromRegistryName(block);
            int requiredValue = entry.getValue();
            int playerValue = blockBounties.getOrDefault(block, 0);

            if (playerValue < requiredValue)
            {
                int missing = requiredValue - playerValue;
                String raw = AccessDeniedConfiguration.requirementsMessageBuilder.get(16);

                String msg = raw
                        .replace("%count%", ChatFormatting.GOLD.toString() + missing + ChatFormatting.RED.toString())
                        .replace("%block%", ChatFormatting.YELLOW.toString() + blockDisplayName + ChatFormatting.RED.toString() + "\n");

                message.append(msg);
            }
        }
    }

    if(showLocationBiomeRequirement)
    {
        // Names the biome the player must stand in; the display name is resolved with the player's
        // level.
        String biomeName = RegistriesUtils.getBiomeDisplayNameFromRegistryName(requirement.locationBiome(), player.level());

        String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(17)
                .replace("%biome%", ChatFormatting.YELLOW.toString() + biomeName + ChatFormatting.GOLD.toString()) + "\n"
                + ChatFormatting.RED.toString();

        message.append(sectionToAppend);
    }

    if(showLocationDimensionRequirement)
    {
        // Names the dimension the player must currently be in, which may differ from dimensionKey.
        String dimensionName = RegistriesUtils.getDimensionDisplayNameFromRegistryName(requirement.locationDimension());

        String sectionToAppend = AccessDeniedConfiguration.requirementsMessageBuilder.get(18)
                .replace("%dimension%", ChatFormatting.YELLOW.toString() + dimensionName + ChatFormatting.GOLD.toString()) + "\n"
                + ChatFormatting.RED.toString();

        message.append(sectionToAppend);
    }

    // Index 19 closes the message with the target dimension's display name and adds no trailing
    // newline. dimensionKey is used only here.
    String finalMessage = AccessDeniedConfiguration.requirementsMessageBuilder.get(19)
            .replace("%targetDimension%", ChatFormatting.YELLOW.toString() + RegistriesUtils.getDimensionDisplayNameFromRegistryName(dimensionKey));

    message.append(finalMessage);

    // false sends the whole multi-line text to chat rather than the action bar.
    player.displayClientMessage(Component.literal(message.toString()), false);
}

	/**
	 * Shows the configured access-denied text in bold red; true places it in the action bar
	 * overlay instead of chat.
	 */
	public static void showAccessDeniedMessage(Player player)
	{
		player.displayClientMessage(Component.literal(ChatFormatting.RED.toString() + ChatFormatting.BOLD.toString() + AccessDeniedConfiguration.accessDeniedMessage), true);
	}
}
