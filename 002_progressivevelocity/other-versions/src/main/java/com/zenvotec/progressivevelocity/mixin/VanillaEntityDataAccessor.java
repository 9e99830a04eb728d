/*
 * Exposes eight private static synced-data keys declared on the base Entity class through static
 * Mixin accessors, alongside the living-entity and player accessor sets. Each string names the
 * target field, so a field missing from Entity stops this interface from applying.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Entity.class)
public interface VanillaEntityDataAccessor {

    @Accessor("DATA_SHARED_FLAGS_ID")
    static EntityDataAccessor<?> progressivevelocity$sharedFlags() {
        // The thrown AssertionError is only reached when Mixin has not replaced this body;
        // otherwise callers get the field's value.
        throw new AssertionError();
    }

    @Accessor("DATA_AIR_SUPPLY_ID")
    static EntityDataAccessor<?> progressivevelocity$airSupply() {
        throw new AssertionError();
    }

    @Accessor("DATA_CUSTOM_NAME")
    static EntityDataAccessor<?> progressivevelocity$customName() {
        throw new AssertionError();
    }

    @Accessor("DATA_CUSTOM_NAME_VISIBLE")
    static EntityDataAccessor<?> progressivevelocity$customNameVisible() {
        throw new AssertionError();
    }

    @Accessor("DATA_SILENT")
    static EntityDataAccessor<?> progressivevelocity$silent() {
        throw new AssertionError();
    }

    @Accessor("DATA_NO_GRAVITY")
    static EntityDataAccessor<?> progressivevelocity$noGravity() {
        throw new AssertionError();
    }

    @Accessor("DATA_POSE")
    static EntityDataAccessor<?> progressivevelocity$pose() {
        throw new AssertionError();
    }

    @Accessor("DATA_TICKS_FROZEN")
    static EntityDataAccessor<?> progressivevelocity$frozenTicks() {
        throw new AssertionError();
    }
}
