// Stand-in for NeoForge's AttachmentHolder: the data attachments of an entity.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    public abstract RegistryAccess registryAccess();

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> t.defaultValueSupplier.get());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    public boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    public <T> T setData(AttachmentType<T> type, T data) {
        @SuppressWarnings("unchecked") T previous = (T) attachments.put(type, data);
        return previous;
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        return setData(type.get(), data);
    }

    /** What the game keeps of a player that is recreated: after death only copyOnDeath attachments. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void copyAttachmentsFrom(AttachmentHolder from, boolean wasDeath) {
        HolderLookup.Provider provider = registryAccess();
        for (Map.Entry<AttachmentType<?>, Object> e : from.attachments.entrySet()) {
            AttachmentType type = e.getKey();
            if (!type.serializable || (wasDeath && !type.copyOnDeath)) continue;
            INBTSerializable copy = (INBTSerializable) type.defaultValueSupplier.get();
            copy.deserializeNBT(provider, ((INBTSerializable<Tag>) e.getValue()).serializeNBT(provider));
            attachments.put(type, copy);
        }
    }
}
