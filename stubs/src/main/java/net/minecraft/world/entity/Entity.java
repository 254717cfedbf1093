// Stand-in for Minecraft's Entity: position, look, level and NeoForge data attachments.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

import org.jetbrains.annotations.Nullable;

public abstract class Entity extends AttachmentHolder {
    private final EntityType<?> type;
    private final UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    @Nullable public MinecraftServer getServer() { return level.getServer(); }
    public Component getName() { return type.getDescription(); }
    public DamageSources damageSources() { return new DamageSources(); }

    public Vec3 position() { return position; }
    public double getX() { return position.x(); }
    public double getY() { return position.y(); }
    public double getZ() { return position.z(); }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setPos(Vec3 pos) { position = pos; }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public void setYRot(float yRot) { this.yRot = yRot; }

    /** The unit vector the entity looks along (yaw 0 faces +z, pitch 90 faces down). */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    /**
     * Moves this same object and returns it, while the game makes a new entity in the destination
     * for anything but a player.
     */
    @Nullable
    public Entity changeDimension(DimensionTransition transition) {
        ServerLevel destination = transition.newLevel();
        level.removeEntity(this);
        level = destination;
        destination.addFreshEntity(this);
        setPos(transition.pos());
        transition.postDimensionTransition().onTransition(this);
        return this;
    }
}
