/*
 * Mixin accessor on class_1297 that exposes eight static fields, looked up by the names given in
 * the annotations, as class_2940 values. Each static method returns the field named in its
 * @Accessor. Callers get the values the running game holds rather than hard-coding them.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1297.class)
public interface VanillaEntityDataAccessor {
    /**
     * Each annotation string must name a static field that exists on class_1297 at runtime,
     * because Mixin resolves it when it applies the interface.
     */
    @Accessor("DATA_SHARED_FLAGS_ID")
    static class_2940<?> progressivevelocity$sharedFlags() {
        // Mixin replaces this body when the accessor is applied, so reaching it means the accessor
        // was never applied.
        throw new AssertionError();
    }

    @Accessor("DATA_AIR_SUPPLY_ID")
    static class_2940<?> progressivevelocity$airSupply() {
        throw new AssertionError();
    }

    @Accessor("DATA_CUSTOM_NAME")
    static class_2940<?> progressivevelocity$customName() {
        throw new AssertionError();
    }

    @Accessor("DATA_CUSTOM_NAME_VISIBLE")
    static class_2940<?> progressivevelocity$customNameVisible() {
        throw new AssertionError();
    }

    @Accessor("DATA_SILENT")
    static class_2940<?> progressivevelocity$silent() {
        throw new AssertionError();
    }

    @Accessor("DATA_NO_GRAVITY")
    static class_2940<?> progressivevelocity$noGravity() {
        throw new AssertionError();
    }

    @Accessor("DATA_POSE")
    static class_2940<?> progressivevelocity$pose() {
        throw new AssertionError();
    }

    @Accessor("DATA_TICKS_FROZEN")
    static class_2940<?> progressivevelocity$frozenTicks() {
        throw new AssertionError();
    }
}
