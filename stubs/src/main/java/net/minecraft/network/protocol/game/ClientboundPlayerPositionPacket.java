// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket (the server moves the client's player).
package net.minecraft.network.protocol.game;

import net.minecraft.class_2596;
import net.minecraft.network.FriendlyByteBuf;

/** Made only by the host, so it carries the intermediary packet type as well. */
public class ClientboundPlayerPositionPacket implements class_2596<ClientGamePacketListener> {
    private final double x, y, z;
    private final float yRot, xRot;
    private final int id;

    public ClientboundPlayerPositionPacket(double x, double y, double z, float yRot, float xRot, int id) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.id = id;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public int getId() { return id; }

    @Override public void write(FriendlyByteBuf buffer) {
        buffer.writeDouble(x);
        buffer.writeDouble(y);
        buffer.writeDouble(z);
        buffer.writeFloat(yRot);
        buffer.writeFloat(xRot);
        buffer.writeVarInt(id);
    }

    /** The stand-in client does not move its player for the server. */
    @Override public void handle(ClientGamePacketListener listener) {}
}
