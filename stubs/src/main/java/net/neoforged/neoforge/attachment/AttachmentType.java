// Stand-in for NeoForge's AttachmentType: a kind of data attached to entities, with its default and how it is
// saved and copied.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public final class AttachmentType<T> {
    final Supplier<T> defaultValueSupplier;
    final boolean serializable;
    final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValueSupplier = builder.defaultValueSupplier;
        this.serializable = builder.serializable;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) {
        return new Builder<>(defaultValueSupplier, false);
    }

    public static <S extends Tag, T extends INBTSerializable<S>> Builder<T> serializable(Supplier<T> defaultValueSupplier) {
        return new Builder<>(defaultValueSupplier, true);
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValueSupplier;
        private final boolean serializable;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValueSupplier, boolean serializable) {
            this.defaultValueSupplier = defaultValueSupplier;
            this.serializable = serializable;
        }

        public Builder<T> copyOnDeath() {
            if (!serializable) throw new IllegalStateException("copyOnDeath requires a serializable attachment");
            copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
