// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ANVIL_PLACE = new SoundEvent(ResourceLocation.withDefaultNamespace("block.anvil.place"));
    public static final SoundEvent VILLAGER_NO = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.villager.no"));
}
