// Stand-in for Minecraft's intermediary net.minecraft.class_7923 (BuiltInRegistries).
package net.minecraft;

import net.minecraft.core.registries.BuiltInRegistries;

public final class class_7923 {
    /** BLOCK under its intermediary name: the same registry. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final class_2378<class_2248> field_41175 = (class_2378) BuiltInRegistries.BLOCK;

    private class_7923() {
    }
}
