// Stand-in for Minecraft's net.minecraft.core.Rotations (three angles, e.g. an armor stand's pose).
package net.minecraft.core;

public record Rotations(float x, float y, float z) {
    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public float getZ() {
        return this.z;
    }
}
