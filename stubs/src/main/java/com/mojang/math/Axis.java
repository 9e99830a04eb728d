// Stand-in for Mojang's com.mojang.math.Axis (rotations about a unit axis).
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /**
     * Only the positive Z axis is defined here, unlike the real Axis.
     */
    Axis ZP = radians -> new Quaternionf().rotationZ(radians);
    Axis f_252403_ = ZP;

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }

    default Quaternionf m_252977_(float degrees) { return rotationDegrees(degrees); }
}
