// Stand-in for Minecraft's net.minecraft.core.DefaultedMappedRegistry (a registry that answers unknown ids with its default value).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = new ResourceLocation(defaultKey);
    }

    public ResourceLocation getDefaultKey() {
        return this.defaultKey;
    }

    @Override
    public synchronized T get(ResourceLocation id) {
        T value = super.get(id);
        return value == null ? super.get(this.defaultKey) : value;
    }

    @Override
    public synchronized ResourceLocation getKey(T value) {
        ResourceLocation key = super.getKey(value);
        return key == null ? this.defaultKey : key;
    }
}
