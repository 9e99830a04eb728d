// Stand-in for Minecraft's net.minecraft.core.MappedRegistry (a registry filled by register calls).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_2378;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements class_2378<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> locations = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Integer> ids = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * This registry has no frozen state and accepts registrations at any time, whereas the game's
     * registry throws once frozen.
     */
    public synchronized T register(ResourceLocation id, T value) {
        if (this.byLocation.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        if (this.locations.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        this.byLocation.put(id, value);
        this.locations.put(value, id);
        this.ids.put(value, this.byId.size());
        this.byId.add(value);
        return value;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return this.key;
    }

    @Override
    public synchronized T get(ResourceLocation id) {
        return id == null ? null : this.byLocation.get(id);
    }

    @Override
    public synchronized ResourceLocation getKey(T value) {
        return this.locations.get(value);
    }

    @Override
    public synchronized Set<ResourceLocation> keySet() {
        return Set.copyOf(this.byLocation.keySet());
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        T value = key.isFor((ResourceKey) this.key) ? this.byLocation.get(key.location()) : null;
        return value == null ? Optional.empty() : Optional.of(new Holder.Reference<>(key, value));
    }

    @Override
    public synchronized int getId(T value) {
        Integer id = this.ids.get(value);
        return id == null ? -1 : id;
    }

    @Override
    public synchronized T byId(int id) {
        return id >= 0 && id < this.byId.size() ? this.byId.get(id) : null;
    }

    @Override
    public synchronized int size() {
        return this.byId.size();
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return List.copyOf(this.byId).iterator();
    }
}
