// Stand-in for Minecraft's Level under its Fabric intermediary name (class_1937).
package net.minecraft;

import net.minecraft.world.level.Level;

public abstract class class_1937 extends Level {
    /** isClientSide, under its intermediary name. */
    public final boolean field_9236;

    protected class_1937(boolean isClientSide) {
        super(isClientSide);
        this.field_9236 = isClientSide;
    }
}
