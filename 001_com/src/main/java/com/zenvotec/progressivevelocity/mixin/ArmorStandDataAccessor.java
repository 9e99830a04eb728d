/*
 * Exposes ArmorStand's static synced-data keys for the client flags and for the head, body, arm
 * and leg poses, so other code can read or set these values through the entity's data.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.decoration.ArmorStand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ArmorStand.class)
public interface ArmorStandDataAccessor {
    @Accessor("DATA_CLIENT_FLAGS")
    static EntityDataAccessor<?> progressivevelocity$flags() { throw new AssertionError(); }

    @Accessor("DATA_HEAD_POSE")
    static EntityDataAccessor<?> progressivevelocity$head() { throw new AssertionError(); }

    @Accessor("DATA_BODY_POSE")
    static EntityDataAccessor<?> progressivevelocity$body() { throw new AssertionError(); }

    @Accessor("DATA_LEFT_ARM_POSE")
    static EntityDataAccessor<?> progressivevelocity$leftArm() { throw new AssertionError(); }

    @Accessor("DATA_RIGHT_ARM_POSE")
    static EntityDataAccessor<?> progressivevelocity$rightArm() { throw new AssertionError(); }

    @Accessor("DATA_LEFT_LEG_POSE")
    static EntityDataAccessor<?> progressivevelocity$leftLeg() { throw new AssertionError(); }

    @Accessor("DATA_RIGHT_LEG_POSE")
    static EntityDataAccessor<?> progressivevelocity$rightLeg() { throw new AssertionError(); }
}
