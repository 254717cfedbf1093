package fox.mods.access_denied.utils;

import java.util.List;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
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
import net.minecraft.world.level.dimension.DimensionType;

import org.jetbrains.annotations.Nullable;

public class RegistriesUtils {
    /**
     * @param registryName item registry name
     * @return {@code Items.AIR} if registry name is {@code null} or the item is {@code null} / {@code Item} otherwise
     */
    public static Item itemFromRegistryName(String registryName){
        if (registryName == null) return Items.AIR;
        // ResourceLocation.parse throws on a malformed id.
        ResourceLocation id = ResourceLocation.parse(registryName);
        // The item registry returns air for unknown ids.
        Item item = BuiltInRegistries.ITEM.get(id).asItem();
        if (item == null) return Items.AIR;
        return item;
    }

    /**
     * @param registryName Effect Registry Name
     * @return the instant health effect if registry name is {@code null} / the registered {@code MobEffect} otherwise
     */
    public static MobEffect effectFromRegistryName(String registryName){
        if (registryName == null) registryName = "minecraft:instant_health";
        ResourceLocation id = ResourceLocation.parse(registryName);
        // The effect registry has no default, so an unknown id returns null. getEffectDisplayName
        // turns that into an empty string.
        return BuiltInRegistries.MOB_EFFECT.get(id);
    }

    /**
     * @param effect MobEffect
     * @return effect display name
     */
    public static String getEffectDisplayName(MobEffect effect){
        if (effect == null) return "";
        Component displayName = effect.getDisplayName();
        return displayName.getString();
    }

    /**
     * @param server MC Server
     * @param advancementRegistryId Advancement Registry Name
     * @return Display Name
     */
    public static String getAdvancementDisplayName(
            MinecraftServer server,
            String advancementRegistryId) {

        if (advancementRegistryId == null) return "";

        // A malformed id throws here. Only null is handled above.
        ResourceLocation id = ResourceLocation.parse(advancementRegistryId);

        // Access the ServerAdvancementManager
        ServerAdvancementManager advancementManager = server.getAdvancements();

        // Grab the holder (server-side Advancement wrapper)
        AdvancementHolder holder = advancementManager.get(id);
        // An unknown advancement gives an empty string rather than null.
        if (holder == null) return "";

        // Resolve the display name via the static on Advancement
        Component title = Advancement.name(holder);
        return title.getString();
    }

    /**
     * @param registryName Entity Registry Name
     * @return Mob display name
     */
    public static String getMobNameFromRegistryName(String registryName) {
        // Unlike most methods here, this returns null for missing or unknown ids, so callers must
        // check.
        if (registryName == null) {
            return null;
        }

        EntityType<?> entityType = EntityType.byString(registryName).orElse(null);

        if (entityType == null) {
            return null;
        }

        String translationKey = entityType.getDescriptionId();
        // Translated with whatever language is active on the calling side.
        return Component.translatable(translationKey).getString();
    }

    /**
     * @param registryName block registry name
     * @return translated name
     */
    public static String getBlockNameFromRegistryName(String registryName) {
        if (registryName == null) return null;

        ResourceLocation resourceLocation = ResourceLocation.parse(registryName);
        // The block registry returns air for unknown ids, so the result is Air's name rather than
        // null.
        Block block = BuiltInRegistries.BLOCK.get(resourceLocation);
        return block.getName().getString();
    }

    @SuppressWarnings("deprecation")
    public static String getBiomeDisplayNameFromRegistryName(
            @Nullable String registryName,
            Level level
    ) {
        // Null, empty and malformed ids return this fixed English text, not a translation.
        if (registryName == null || registryName.isEmpty()) {
            return "Unknown Biome";
        }

        // Split into namespace:path
        ResourceLocation biomeId = ResourceLocation.tryParse(registryName);
        if (biomeId == null) {
            return "Unknown Biome";
        }

        HolderLookup.RegistryLookup<Biome> biomeRegistry =
                level.registryAccess().lookupOrThrow(Registries.BIOME);

        ResourceKey<Biome> biomeKey =
                ResourceKey.create(Registries.BIOME, biomeId);

        Optional<Holder.Reference<Biome>> biomeHolderOpt =
                biomeRegistry.get(biomeKey);

        String biomeName = "";

        // A well-formed id missing from the registry gives an empty string. For example,
        // minecraft:plains translates biome.minecraft.plains.
        if (biomeHolderOpt.isPresent()) {
            biomeName = Component.translatable("biome." + biomeKey.location().getNamespace() + "." + biomeKey.location().getPath()).getString();
        }

        return biomeName;
    }

    /**
     * Converts a dimension registry name (e.g., "minecraft:the_nether")
     * to a readable name based on the current language.
     *
     * @param registryName The dimension registry name string like "minecraft:the_nether"
     * @return Translated readable name of the dimension
     */
    public static String getDimensionDisplayNameFromRegistryName(@Nullable String registryName) {
        if (registryName == null || registryName.isEmpty()) {
            return "Unknown Dimension";
        }

        ResourceLocation dimensionId = ResourceLocation.tryParse(registryName);
        if (dimensionId == null) {
            return "Unknown Dimension";
        }

        // For example, minecraft:the_nether gives dimension.minecraft.the_nether.
        String translationKey = "dimension." + dimensionId.getNamespace() + "." + dimensionId.getPath();

        // Use Component to get the translation based on current client lang
        Component translatedComponent = Component.translatable(translationKey);

        // Get the string representation of the translation
        String translated = translatedComponent.getString();

        // Fallback if translation is missing (returns the translation key itself)
        if (translated.equals(translationKey)) {
            // Fallback to simple formatting if translation is missing
            String path = dimensionId.getPath();
            // For example, my_custom_dim gives My Custom Dim. Empty pieces from repeated
            // underscores are skipped.
            String[] words = path.split("_");
            StringBuilder builder = new StringBuilder();
            for (String word : words) {
                if (!word.isEmpty()) {
                    builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1)).append(" ");
                }
            }
            translated = builder.toString().trim();
        }

        return translated;
    }

    /**
     * @param level any level; its registries are read
     * @return every dimension type, in registry order
     */
    public static List<Holder.Reference<DimensionType>> getAllDimensions(Level level) {
        return level.registryAccess().lookupOrThrow(Registries.DIMENSION_TYPE).listElements().toList();
    }

    /**
     * @param level any level; its registries are read
     * @return every biome, in registry order
     */
    public static List<Holder.Reference<Biome>> getAllBiomes(Level level) {
        return level.registryAccess().lookupOrThrow(Registries.BIOME).listElements().toList();
    }

    /** Rejects dimensions whose path contains "caves", "debug" or "flat". */
    public static boolean isPlayableDimension(ResourceLocation id) {
        String path = id.getPath();
        return !path.contains("caves") && !path.contains("debug") && !path.contains("flat");
    }

    // --- Arrays must stay aligned ---
    private static final int[] ROMAN_NUMERALS_VALUES = {1000,900,500,400,100,90,50,40,10,9,5,4,1};
    private static final String[] ROMAN_NUMERALS_SYMBOLS = {"M","CM","D","CD","C","XC","L","XL","X","IX","V","IV","I"};

    /**
     * Greedy from the largest value, including subtractive pairs. For example, 1994 gives M + CM +
     * XC + IV = MCMXCIV.
     */
    public static String toRoman(int number) {
        // 3999 (MMMCMXCIX) is the largest value possible without symbols above M.
        if (number <= 0 || number > 3999) {
            throw new IllegalArgumentException("Number out of range (1\u20133999): " + number);
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < ROMAN_NUMERALS_VALUES.length; i++) {
            while (number >= ROMAN_NUMERALS_VALUES[i]) {
                number -= ROMAN_NUMERALS_VALUES[i];
                result.append(ROMAN_NUMERALS_SYMBOLS[i]);
            }
        }
        return result.toString();
    }
}
