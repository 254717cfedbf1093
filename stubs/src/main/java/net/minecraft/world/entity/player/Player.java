// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public int experienceLevel;
    private final Inventory inventory = new Inventory(this);
    private final String name;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }
    public String getScoreboardName() { return name; }
    @Override public Component getName() { return Component.literal(name); }

    /** overlay: true shows the message on the action bar, false in chat. */
    public abstract void displayClientMessage(Component message, boolean overlay);

    public abstract boolean hasPermissions(int level);

    public void closeContainer() {
    }

    /** Sounds are a device: nothing is played. */
    public void playSound(SoundEvent sound) {
    }
}
