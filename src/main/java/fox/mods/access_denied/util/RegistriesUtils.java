package fox.mods.access_denied.util;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

/**
 * Turns registry-name strings into objects or display names. Null and unknown IDs are handled
 * differently in each method.
 */
public class RegistriesUtils {

    // Returns an Item from its registry name
    public static Item itemFromRegistryName(String registryName) {
        // A null name gives AIR but an unknown ID gives null, so callers must handle both.
        if (registryName == null) {
            return Items.AIR;  // fallback se o input for nulo
        }
        // parse throws on a malformed name, unlike the tryParse used further down.
        ResourceLocation id = ResourceLocation.parse(registryName);
        Optional<Holder.Reference<Item>> holderOpt = BuiltInRegistries.ITEM.get(id);
        return holderOpt.map(Holder.Reference::value).orElse(null);
    }

    // Returns a MobEffect (Holder.Reference<MobEffect>) from its registry name
    public static Holder.Reference<MobEffect> effectFromRegistryName(String registryName) {
        // Default fallback to an "instant health" effect if registryName is null
        if (registryName == null) {
            // A null name resolves to this effect instead of null. An unknown ID still returns
            // null.
            registryName = "minecraft:instant_health";
        }
        ResourceLocation id = ResourceLocation.parse(registryName);
        return BuiltInRegistries.MOB_EFFECT.get(id).orElse(null);
    }

    // Returns the effect's display name (e.g., "Strength") from its Holder.Reference<MobEffect>
    public static String getEffectDisplayName(Holder.Reference<MobEffect> effect) {
        if (effect == null) {
            return "";
        }
        Component displayName = effect.value().getDisplayName();
        return displayName.getString();
    }

    // Returns an Advancement's display title from its registry ID
    public static String getAdvancementDisplayName(MinecraftServer server, String advancementRegistryId) {
        if (advancementRegistryId == null) {
            return "";
        }

        // Convert string to ResourceLocation
        ResourceLocation id = ResourceLocation.parse(advancementRegistryId);

        // Get the ServerAdvancementManager from the MinecraftServer
        ServerAdvancementManager advancementManager = server.getAdvancements();

        // Retrieve the AdvancementHolder (not just Advancement) for this ID
        AdvancementHolder holder = advancementManager.get(id);
        if (holder == null) {
            return "";  // The advancement may not exist on the server
        }

        // Use Advancement#name(...) to get the display title as a Component
        Component titleComp = Advancement.name(holder);

        // Convert the Component to a plain string
        String title = titleComp.getString();

        return title;
    }

    public static String getMobNameFromRegistryName(String registryName) {
        if (registryName == null) {
            return null;
        }

        // Get the EntityType from the registry
        EntityType<?> entityType = EntityType.byString(registryName).orElse(null);
        if (entityType == null) {
            return null;
        }


        // Get the translation key (usually entity.<namespace>.<path>)
        String translationKey = entityType.getDescriptionId();

        // Use translatable Component and extract the actual text
        return Component.translatable(translationKey).getString();
    }

    public static String getBlockNameFromRegistryName(String registryName) {
        if (registryName == null) {
            return null;
        }

        ResourceLocation resourceLocation = ResourceLocation.parse(registryName);

        // Get the block from registry
        Block block = BuiltInRegistries.BLOCK.getValue(resourceLocation);

        // Return its display name
        return block.getName().getString();
    }

    public static String getBiomeDisplayNameFromRegistryName(@Nullable String registryName, Level level) {
        if (registryName == null || registryName.isEmpty()) {
            return "Unknown Biome";
        }

        ResourceLocation biomeId = ResourceLocation.tryParse(registryName);
        if (biomeId == null) {
            return "Unknown Biome";
        }

        // Uses the level's own registries, so data-driven biomes are found. This throws if the
        // biome registry is absent.
        Registry<Biome> biomeRegistry = level.registryAccess().lookupOrThrow(Registries.BIOME);
        ResourceKey<Biome> biomeKey = ResourceKey.create(Registries.BIOME, biomeId);

        Optional<Holder.Reference<Biome>> biomeHolderOpt = biomeRegistry.get(biomeKey);

        // A well-formed ID with no registered biome returns this empty string, not "Unknown
        // Biome".
        String biomeName = "";

        if (biomeHolderOpt.isPresent()) {
            // For example, minecraft:plains becomes biome.minecraft.plains.
            biomeName = Component.translatable("biome." + biomeKey.location().getNamespace() + "." + biomeKey.location().getPath()).getString();
        }

        return biomeName;
    }

    public static String getDimensionDisplayNameFromRegistryName(@Nullable String registryName) {
        if (registryName == null || registryName.isEmpty()) {
            return "Unknown Dimension";
        }

        ResourceLocation dimensionId = ResourceLocation.tryParse(registryName);
        if (dimensionId == null) {
            return "Unknown Dimension";
        }

        // The translation key is usually in the form: dimension.<namespace>.<path>
        String translationKey = "dimension." + dimensionId.getNamespace() + "." + dimensionId.getPath();

        // Get translated display name
        Component translatedComponent = Component.translatable(translationKey);
        String translated = translatedComponent.getString();

        // If the translation key does not exist, fallback to formatted path
        if (translated.equals(translationKey)) {
            // For example, mymod:deep_dark_caves becomes "Deep Dark Caves".
            String path = dimensionId.getPath();
            String[] words = path.split("_");
            StringBuilder builder = new StringBuilder();

            for (String word : words) {
                // Consecutive or edge underscores produce empty pieces, which are skipped.
                if (!word.isEmpty()) {
                    builder.append(Character.toUpperCase(word.charAt(0)))
                            .append(word.substring(1))
                            .append(" ");
                }
            }

            // trim removes the space appended after the last word.
            translated = builder.toString().trim();
        }

        return translated;
    }
}
