// Stand-in for Minecraft's DamageSources: the common kinds of damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DamageSources {
    public DamageSource fall() { return new DamageSource("fall", null); }
    public DamageSource lava() { return new DamageSource("lava", null); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource("player", player); }
}
