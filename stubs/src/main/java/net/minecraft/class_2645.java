// Stand-in for Minecraft's ClientboundContainerClosePacket under its Fabric intermediary name (class_2645).
package net.minecraft;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

public class class_2645 implements class_2596<ClientGamePacketListener> {
    private final int containerId;

    public class_2645(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() { return containerId; }

    @Override public void write(FriendlyByteBuf buffer) { buffer.writeByte(containerId); }

    /** The stand-in client keeps no screens from the server. */
    @Override public void handle(ClientGamePacketListener listener) {}
}
