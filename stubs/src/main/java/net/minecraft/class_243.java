// Stand-in for Minecraft's Vec3 under its Fabric intermediary name (class_243).
package net.minecraft;

import net.minecraft.world.phys.Vec3;

public class class_243 extends Vec3 {
    /** ZERO (equal to Vec3.ZERO). */
    public static final class_243 field_1353 = new class_243(0.0D, 0.0D, 0.0D);

    public class_243(double x, double y, double z) {
        super(x, y, z);
    }
}
