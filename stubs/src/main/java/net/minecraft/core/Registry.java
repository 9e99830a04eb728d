// Stand-in for Minecraft's net.minecraft.core.Registry (values by id, key and network id).
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends IdMap<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The value with this id, or null (the default value in a defaulted registry). */
    T get(ResourceLocation id);

    /** The id of this value, or null (the default id in a defaulted registry). */
    ResourceLocation getKey(T value);

    Set<ResourceLocation> keySet();

    default boolean containsKey(ResourceLocation id) {
        return keySet().contains(id);
    }

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    default T m_7745_(ResourceLocation id) {
        return get(id);
    }

    default ResourceLocation m_7981_(T value) {
        return getKey(value);
    }

    default Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        return getHolder(key);
    }

    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return getHolderOrThrow(key);
    }
}
