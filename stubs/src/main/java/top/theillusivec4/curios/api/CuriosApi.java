// Stand-in for Curios' CuriosApi: each living entity's curio slots (filled by a run with setEquippedCurio).
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Never empty here; Curios returns an empty Optional for entities without its inventory
        // capability.
        return Optional.of(INVENTORIES.computeIfAbsent(entity, CurioInventory::new));
    }

    private static final class CurioInventory implements ICuriosItemHandler {
        private final LivingEntity entity;
        private final Map<String, Map<Integer, ItemStack>> slots = new LinkedHashMap<>();

        CurioInventory(LivingEntity entity) {
            this.entity = entity;
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Item item) {
            for (var type : slots.entrySet())
                for (var slot : type.getValue().entrySet())
                    if (slot.getValue().is(item))
                        return Optional.of(new SlotResult(new SlotContext(type.getKey(), entity, slot.getKey(), false, true), slot.getValue()));
            return Optional.empty();
        }

        @Override
        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            // Unlike Curios, an unknown identifier or index creates the slot here.
            slots.computeIfAbsent(identifier, id -> new LinkedHashMap<>()).put(index, stack);
        }
    }
}
