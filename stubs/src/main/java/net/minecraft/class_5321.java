// Stand-in for Minecraft's intermediary net.minecraft.class_5321 (ResourceKey); the host's keys are all of this class.
package net.minecraft;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class class_5321<T> extends ResourceKey<T> {
    public class_5321(ResourceLocation registryName, ResourceLocation location) {
        super(registryName, location);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> class_5321<Registry<T>> method_29180(class_2960 location) {
        return (class_5321) createRegistryKey(location);
    }
}
