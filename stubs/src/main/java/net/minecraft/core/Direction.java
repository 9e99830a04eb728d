// Stand-in for Minecraft's net.minecraft.core.Direction (the six block faces).
package net.minecraft.core;

public enum Direction {
    DOWN,
    UP,
    NORTH,
    SOUTH,
    WEST,
    EAST;

    public int get3DDataValue() {
        return ordinal();
    }

    public static Direction from3DDataValue(int value) {
        return values()[Math.floorMod(value, 6)];
    }
}
