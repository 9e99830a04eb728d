// Stand-in for Minecraft's net.minecraft.resources.ResourceKey (an id within a named registry).
package net.minecraft.resources;

import net.minecraft.class_5321;
import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");

    private final ResourceLocation registryName;
    private final ResourceLocation location;

    protected ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        // Each call here makes a new key, whereas Minecraft interns keys so that equal ones are
        // one object; in this stub only equals and hashCode, not ==, match equal keys.
        return new class_5321<>(registry.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new class_5321<>(ROOT, location);
    }

    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation location) {
        return createRegistryKey(location);
    }

    public ResourceLocation location() {
        return this.location;
    }

    public ResourceLocation registry() {
        return this.registryName;
    }

    public ResourceLocation m_135782_() {
        return location();
    }

    public boolean isFor(ResourceKey<? extends Registry<?>> registry) {
        return this.registryName.equals(registry.location());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceKey<?> key && key.registryName.equals(this.registryName) && key.location.equals(this.location);
    }

    @Override
    public int hashCode() {
        return 31 * this.registryName.hashCode() + this.location.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + this.registryName + " / " + this.location + "]";
    }
}
