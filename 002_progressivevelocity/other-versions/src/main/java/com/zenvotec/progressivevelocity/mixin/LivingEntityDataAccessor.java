/*
 * Exposes seven private static synced-data keys declared on LivingEntity through static Mixin
 * accessors, so other code can read them by calling these interface methods. Each accessor names
 * its target field by string, so a field missing from LivingEntity keeps this interface from
 * applying.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface LivingEntityDataAccessor {

    @Accessor("DATA_LIVING_ENTITY_FLAGS")
    static EntityDataAccessor<?> progressivevelocity$livingFlags() {
        // Mixin replaces each body at load; the AssertionError is reached only if the accessor was
        // never applied, and otherwise the call returns the field's value.
        throw new AssertionError();
    }

    @Accessor("DATA_HEALTH_ID")
    static EntityDataAccessor<?> progressivevelocity$health() {
        throw new AssertionError();
    }

    @Accessor("DATA_EFFECT_COLOR_ID")
    static EntityDataAccessor<?> progressivevelocity$effectColor() {
        throw new AssertionError();
    }

    @Accessor("DATA_EFFECT_AMBIENCE_ID")
    static EntityDataAccessor<?> progressivevelocity$effectAmbience() {
        throw new AssertionError();
    }

    @Accessor("DATA_ARROW_COUNT_ID")
    static EntityDataAccessor<?> progressivevelocity$arrowCount() {
        throw new AssertionError();
    }

    @Accessor("DATA_STINGER_COUNT_ID")
    static EntityDataAccessor<?> progressivevelocity$stingerCount() {
        throw new AssertionError();
    }

    @Accessor("SLEEPING_POS_ID")
    static EntityDataAccessor<?> progressivevelocity$sleepingPosition() {
        throw new AssertionError();
    }
}
