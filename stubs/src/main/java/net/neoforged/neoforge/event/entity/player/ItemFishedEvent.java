// Stand-in for NeoForge's ItemFishedEvent: posted when a player reels in a catch.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.projectile.FishingHook;
import net.neoforged.bus.api.ICancellableEvent;

public class ItemFishedEvent extends PlayerEvent implements ICancellableEvent {
    public ItemFishedEvent(FishingHook hook) {
        super(hook.getPlayerOwner());
    }
}
