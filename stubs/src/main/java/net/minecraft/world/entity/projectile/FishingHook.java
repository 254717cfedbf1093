// Stand-in for Minecraft's FishingHook: reeling in a catch posts NeoForge's ItemFishedEvent.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

public class FishingHook extends Entity {
    private final Player owner;

    public FishingHook(Player owner) {
        // Typed as a player here, while the game gives the hook its own type.
        super(EntityType.PLAYER, owner.level());
        this.owner = owner;
    }

    public Player getPlayerOwner() { return owner; }

    public int retrieve(ItemStack caught) {
        if (NeoForge.EVENT_BUS.post(new ItemFishedEvent(this)).isCanceled()) return 0;
        owner.getInventory().add(caught);
        return 1;
    }
}
