// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket (the client selects a hotbar slot).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ServerboundSetCarriedItemPacket implements Packet<ServerGamePacketListener> {
    private final int slot;

    public ServerboundSetCarriedItemPacket(int slot) {
        this.slot = slot;
    }

    public int getSlot() { return slot; }

    @Override public void write(FriendlyByteBuf buffer) { buffer.writeShort(slot); }

    @Override public void handle(ServerGamePacketListener listener) { listener.handleSetCarriedItem(this); }
}
