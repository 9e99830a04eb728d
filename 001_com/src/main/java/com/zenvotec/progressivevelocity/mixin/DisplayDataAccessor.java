/*
 * Gives read access to fourteen private static entity-data keys of the Display entity class. They
 * cover interpolation start and duration, translation, scale, left and right rotation, billboard,
 * brightness, view range, shadow radius and strength, width, height and glow colour. Because the
 * accessors are static, a key can be fetched without any Display instance. Each returns
 * EntityDataAccessor<?>, so the value type is not checked here and callers must know which type
 * each key carries.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Display.class)
public interface DisplayDataAccessor {
    @Accessor("DATA_INTERPOLATION_START_DELTA_TICKS_ID")
    static EntityDataAccessor<?> progressivevelocity$interpolationStart() {
        // This body is replaced by Mixin with a read of the named static field. It is reached only
        // if the accessor was never applied, and the same holds for every accessor below.
        throw new AssertionError();
    }

    @Accessor("DATA_INTERPOLATION_DURATION_ID")
    static EntityDataAccessor<?> progressivevelocity$interpolationDuration() {
        throw new AssertionError();
    }

    @Accessor("DATA_TRANSLATION_ID")
    static EntityDataAccessor<?> progressivevelocity$translation() {
        throw new AssertionError();
    }

    @Accessor("DATA_SCALE_ID")
    static EntityDataAccessor<?> progressivevelocity$scale() {
        throw new AssertionError();
    }

    @Accessor("DATA_LEFT_ROTATION_ID")
    static EntityDataAccessor<?> progressivevelocity$leftRotation() {
        throw new AssertionError();
    }

    @Accessor("DATA_RIGHT_ROTATION_ID")
    static EntityDataAccessor<?> progressivevelocity$rightRotation() {
        throw new AssertionError();
    }

    @Accessor("DATA_BILLBOARD_RENDER_CONSTRAINTS_ID")
    static EntityDataAccessor<?> progressivevelocity$billboard() {
        throw new AssertionError();
    }

    @Accessor("DATA_BRIGHTNESS_OVERRIDE_ID")
    static EntityDataAccessor<?> progressivevelocity$brightness() {
        throw new AssertionError();
    }

    @Accessor("DATA_VIEW_RANGE_ID")
    static EntityDataAccessor<?> progressivevelocity$viewRange() {
        throw new AssertionError();
    }

    @Accessor("DATA_SHADOW_RADIUS_ID")
    static EntityDataAccessor<?> progressivevelocity$shadowRadius() {
        throw new AssertionError();
    }

    @Accessor("DATA_SHADOW_STRENGTH_ID")
    static EntityDataAccessor<?> progressivevelocity$shadowStrength() {
        throw new AssertionError();
    }

    /**
     * Width and height are separate keys, so code that sets a display's size must handle both.
     */
    @Accessor("DATA_WIDTH_ID")
    static EntityDataAccessor<?> progressivevelocity$width() {
        throw new AssertionError();
    }

    @Accessor("DATA_HEIGHT_ID")
    static EntityDataAccessor<?> progressivevelocity$height() {
        throw new AssertionError();
    }

    @Accessor("DATA_GLOW_COLOR_OVERRIDE_ID")
    static EntityDataAccessor<?> progressivevelocity$glowColor() {
        throw new AssertionError();
    }
}
