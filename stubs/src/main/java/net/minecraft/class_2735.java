// Stand-in for Minecraft's ClientboundSetCarriedItemPacket under its Fabric intermediary name (class_2735).
package net.minecraft;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

public class class_2735 implements class_2596<ClientGamePacketListener> {
    private final int slot;

    public class_2735(int slot) {
        this.slot = slot;
    }

    public int getSlot() { return slot; }

    @Override public void write(FriendlyByteBuf buffer) { buffer.writeByte(slot); }

    /** The stand-in client keeps no hotbar from the server. */
    @Override public void handle(ClientGamePacketListener listener) {}
}
