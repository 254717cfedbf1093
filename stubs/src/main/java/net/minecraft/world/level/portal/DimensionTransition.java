// Stand-in for Minecraft's DimensionTransition (1.21.1): where an entity changing dimension goes.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike vanilla, the record has no missingRespawnBlock flag.
 */
public record DimensionTransition(ServerLevel newLevel, Vec3 pos, Vec3 speed, float yRot, float xRot,
                                  PostDimensionTransition postDimensionTransition) {
    public static final PostDimensionTransition DO_NOTHING = entity -> {};

    public DimensionTransition(ServerLevel newLevel, Vec3 pos) {
        this(newLevel, pos, Vec3.ZERO, 0, 0, DO_NOTHING);
    }

    public interface PostDimensionTransition {
        void onTransition(Entity entity);
    }
}
