// Stand-in for Minecraft's net.minecraft.util.Mth (maths helpers).
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** The value {@code delta} of the way from {@code start} to {@code end}. */
    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static double m_14139_(double delta, double start, double end) { return lerp(delta, start, end); }
}
