/*
 * Keeps per-player death, kill and mob-bounty counters in the PLAYER_VARIABLES attachment up to
 * date when a living entity dies. The event handler and the public two-argument overload both
 * funnel into one private execute. It bumps the victim's deaths if it is a player, then the
 * killer's playerKills or mobKills, and, for a non-player victim, the killer's per-type bounty
 * count. Each change is followed by syncPlayerVariables on the entity that owns the counter.
 */
package fox.mods.access_denied.event;

import fox.mods.access_denied.network.AccessDeniedModVariables;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Fired for every living entity that dies, once registered on the game event bus. It is not
 * registered: event/PlayerEvents counts deaths and kills.
 */
public class EntityDies {
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        if (event.getEntity() != null) {
            // getSource().getEntity() is the entity credited with the kill and can be null for
            // deaths with no attacker, such as falling; execute then stops right after counting
            // the death.
            execute(event, event.getEntity(), event.getSource().getEntity());
        }
    }

    /**
     * Lets other code record a death without an event object.
     */
    public static void execute(Entity entity, Entity sourceEntity) {
        execute(null, entity, sourceEntity);
    }

    private static void execute(@Nullable Event event, Entity entity, Entity sourceEntity) {
        if (entity == null)
            return;
        if (entity instanceof Player) {
            {
                double newValue = entity.getData(AccessDeniedModVariables.PLAYER_VARIABLES).deaths + 1;
                AccessDeniedModVariables.PlayerVariables vars = entity.getData(AccessDeniedModVariables.PLAYER_VARIABLES);
                vars.deaths = newValue;
                vars.syncPlayerVariables(entity);
            }
        }
        if (sourceEntity == null)
            return;
        if (sourceEntity instanceof Player) {
            if (entity instanceof Player) {
                {
                    double newValue = sourceEntity
                            .getData(AccessDeniedModVariables.PLAYER_VARIABLES).playerKills + 1;
                    AccessDeniedModVariables.PlayerVariables vars = sourceEntity
                            .getData(AccessDeniedModVariables.PLAYER_VARIABLES);
                    vars.playerKills = newValue;
                    vars.syncPlayerVariables(sourceEntity);
                }
            } else {
                {
                    double newValue = sourceEntity
                            .getData(AccessDeniedModVariables.PLAYER_VARIABLES).mobKills + 1;
                    AccessDeniedModVariables.PlayerVariables vars = sourceEntity
                            .getData(AccessDeniedModVariables.PLAYER_VARIABLES);
                    vars.mobKills = newValue;
                    vars.syncPlayerVariables(sourceEntity);
                }
            }
        }
        // Mob bounty: si el causante es Player y la entidad muerta no es Player, incrementar contador
        if (!(entity instanceof Player) && sourceEntity instanceof Player) {
            // A mob killed by a player therefore updates both mobKills above and this map, with
            // two sync calls. The key is the entity type's registry id: a first zombie kill stores
            // "minecraft:zombie" as getOrDefault(id, 0) + 1 = 1.
            Map<String, Integer> bounties = sourceEntity
                    .getData(AccessDeniedModVariables.PLAYER_VARIABLES).mobBounties;
            EntityType<?> entityType = entity.getType();
            ResourceLocation key = BuiltInRegistries.ENTITY_TYPE
                    .getKey(entityType);
            String id = key.toString();
            int current = bounties.getOrDefault(id, 0);
            AccessDeniedModVariables.PlayerVariables vars = sourceEntity
                    .getData(AccessDeniedModVariables.PLAYER_VARIABLES);
            // The put changes the map held by the attachment's mobBounties field, so only the sync
            // call is needed afterwards.
            bounties.put(id, current + 1);
            vars.syncPlayerVariables(sourceEntity);
        }
    }
}
