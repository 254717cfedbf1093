// Stand-in for Minecraft's RegistryAccess: the registries of a world, built-in and data-driven.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface RegistryAccess extends HolderLookup.Provider {
    @Override
    <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey);

    /** The given data-driven registries, with the built-in ones behind them. */
    @SuppressWarnings("unchecked")
    static RegistryAccess of(Map<ResourceLocation, Registry<?>> registries) {
        return new RegistryAccess() {
            @Override
            public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
                Registry<?> registry = registries.get(registryKey.location());
                if (registry == null) registry = BuiltInRegistries.REGISTRIES.get(registryKey.location());
                if (registry == null) throw new IllegalStateException("Missing registry: " + registryKey);
                return (Registry<T>) registry;
            }
        };
    }
}
