// Stand-in for Minecraft's Advancement (display only; done by one criterion).
package net.minecraft.advancements;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display) {
    public static Component name(AdvancementHolder holder) {
        return holder.value().display().map(DisplayInfo::getTitle).orElseGet(() -> Component.literal(holder.id().toString()));
    }
}
