// Stand-in for Minecraft's ServerboundMovePlayerPacket under its Fabric intermediary name (class_2828).
package net.minecraft;

import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

public class class_2828 extends ServerboundMovePlayerPacket implements class_2596<ServerGamePacketListener> {
    public class_2828(double x, double y, double z, float yRot, float xRot, boolean onGround, boolean hasPos,
            boolean hasRot) {
        super(x, y, z, yRot, xRot, onGround, hasPos, hasRot);
    }

    /** A move to a position with a rotation. */
    public static class_2828 posRot(double x, double y, double z, float yRot, float xRot) {
        // onGround is always true here; Minecraft's PosRot packet takes it from the caller.
        return new class_2828(x, y, z, yRot, xRot, true, true, true);
    }

    public double method_12269(double fallback) { return getX(fallback); }

    public double method_12268(double fallback) { return getY(fallback); }

    public double method_12274(double fallback) { return getZ(fallback); }

    public float method_12271(float fallback) { return getYRot(fallback); }

    public float method_12270(float fallback) { return getXRot(fallback); }
}
