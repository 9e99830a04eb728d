// Stand-in for Minecraft's net.minecraft.core.RegistryAccess (the registries a level or connection knows).
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.class_5455;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    default <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
        return registry(key);
    }

    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return registryOrThrow(key);
    }

    /** A fixed set of registries (the host creates the intermediary class). */
    static RegistryAccess of(Map<ResourceKey<?>, Registry<?>> registries) {
        return new Frozen(Map.copyOf(registries));
    }

    final class Frozen implements class_5455 {
        private final Map<ResourceKey<?>, Registry<?>> registries;

        Frozen(Map<ResourceKey<?>, Registry<?>> registries) {
            this.registries = registries;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            return Optional.ofNullable((Registry<E>) this.registries.get(key));
        }
    }
}
