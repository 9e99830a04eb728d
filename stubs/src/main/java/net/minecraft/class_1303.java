// Stand-in for Minecraft's ExperienceOrb under its Fabric intermediary name (class_1303).
package net.minecraft;

public class class_1303 extends class_1297 {
    private final int value;

    public class_1303(class_1937 level, double x, double y, double z, int value) {
        super(class_1299.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    /** The player takes the orb's experience. */
    @Override public void playerTouch(class_1657 player) {
        if (isRemoved()) return;
        player.giveExperiencePoints(value);
        discard();
    }
}
