// Stand-in for Minecraft's net.minecraft.world.phys.Vec3 (an immutable 3D vector).
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0.0D, 0.0D, 0.0D);

    public final double x;
    public final double y;
    public final double z;
    /** x, y and z under their SRG names. */
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    public Vec3 subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }

    public Vec3 m_82492_(double dx, double dy, double dz) { return subtract(dx, dy, dz); }

    public double x() { return x; }

    public double y() { return y; }

    public double z() { return z; }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    public double distanceToSqr(Vec3 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override public boolean equals(Object other) {
        return other instanceof Vec3 v && Double.compare(x, v.x) == 0 && Double.compare(y, v.y) == 0
                && Double.compare(z, v.z) == 0;
    }

    @Override public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }

    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
