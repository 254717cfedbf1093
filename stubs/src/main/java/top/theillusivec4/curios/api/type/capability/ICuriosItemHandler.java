// Stand-in for Curios' ICuriosItemHandler: an entity's curio slots, by slot type and index.
package top.theillusivec4.curios.api.type.capability;

import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {
    Optional<SlotResult> findFirstCurio(Item item);

    void setEquippedCurio(String identifier, int index, ItemStack stack);
}
