// Stand-in for Minecraft's net.minecraft.core.SectionPos (a 16x16x16 section position, packed into a long on the wire).
package net.minecraft.core;

public class SectionPos {
    private final int x;
    private final int y;
    private final int z;

    public SectionPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static SectionPos of(long packed) {
        return new SectionPos((int) (packed >> 42), (int) (packed << 44 >> 44), (int) (packed << 22 >> 42));
    }

    public long asLong() {
        return ((long) this.x & 0x3FFFFFL) << 42 | (long) this.y & 0xFFFFFL | ((long) this.z & 0x3FFFFFL) << 20;
    }

    /** The block at a packed in-section position (x << 8 | z << 4 | y). */
    public BlockPos relativeToBlockPos(short packed) {
        return new BlockPos((this.x << 4) + (packed >>> 8 & 15), (this.y << 4) + (packed & 15), (this.z << 4) + (packed >>> 4 & 15));
    }

    public int x() {
        return this.x;
    }

    public int y() {
        return this.y;
    }

    public int z() {
        return this.z;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SectionPos pos && pos.x == this.x && pos.y == this.y && pos.z == this.z;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(asLong());
    }
}
