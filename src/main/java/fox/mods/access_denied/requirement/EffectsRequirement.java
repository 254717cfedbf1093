/*
 * Requirement that the player currently has every listed effect at a minimum level. Each map entry
 * is an effect registry name with a level number. Both methods resolve the effect, wrap it as a
 * holder to query the player's active effects, and apply the same test. isSatisfied counts the
 * entries that pass, and getMissingMessage names the ones that fail.
 */
package fox.mods.access_denied.requirement;

import fox.mods.access_denied.utils.RegistriesUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public final class EffectsRequirement extends Requirement {
    private final Map<String, Integer> effects;

    public EffectsRequirement(Map<String, Integer> effects) {
        this.effects = effects;
    }

    @Override
    public boolean isSatisfied(Player player) {
        boolean requirementPassed = false;
        int effectsPassed = 0;
        for (Map.Entry<String, Integer> effectEntry : this.effects.entrySet()) {
            MobEffect effect = RegistriesUtils.effectFromRegistryName(effectEntry.getKey());
            Integer amplifier = effectEntry.getValue();
            // getEffect takes a holder, so the resolved effect is wrapped through the built-in
            // registry.
            Holder<MobEffect> effectHolder = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect);
            MobEffectInstance instance = player.getEffect(effectHolder);
            // The configured number sits one above the amplifier: 2 passes with amplifier 1 or
            // higher, and 1 passes with any active instance.
            if (instance != null && instance.getAmplifier() >= amplifier - 1) {
                ++effectsPassed;
            }
        }
        // Every entry must pass; an empty map passes.
        if (effectsPassed == this.effects.size()) {
            requirementPassed = true;
        }
        return requirementPassed;
    }

    @Override
    public Component getMissingMessage(Player player) {
        List<String> missing = new ArrayList<>();
        for (Map.Entry<String, Integer> effectEntry : this.effects.entrySet()) {
            MobEffect effect = RegistriesUtils.effectFromRegistryName(effectEntry.getKey());
            Integer amplifier = effectEntry.getValue();
            Holder<MobEffect> effectHolder = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect);
            MobEffectInstance instance = player.getEffect(effectHolder);
            if (instance != null && instance.getAmplifier() >= amplifier - 1) continue;
            // Failing entries show the effect's display name followed by the configured number
            // passed through toRoman.
            missing.add(RegistriesUtils.getEffectDisplayName(effect) + " " + RegistriesUtils.toRoman(amplifier));
        }
        return Component.translatable("access_denied.requirement.effects", String.join(", ", missing));
    }

}
