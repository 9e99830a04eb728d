// Stand-in for Minecraft's intermediary net.minecraft.class_2378 (Registry).
package net.minecraft;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public interface class_2378<T> extends Registry<T> {
    default T method_10223(class_2960 id) {
        return get(id);
    }

    default class_2960 method_10221(T value) {
        ResourceLocation key = getKey(value);
        // Non-class_2960 keys are copied; Minecraft returns them unchanged.
        return key == null || key instanceof class_2960 ? (class_2960) key : new class_2960(key.getNamespace(), key.getPath());
    }
}
