// Stand-in for Minecraft's intermediary net.minecraft.class_5455 (RegistryAccess).
package net.minecraft;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;

public interface class_5455 extends RegistryAccess {
    @SuppressWarnings({"unchecked", "rawtypes"})
    default Optional<?> method_33310(class_5321 key) {
        return registry(key);
    }
}
