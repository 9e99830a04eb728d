// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundBlockChangedAckPacket (block actions up to a sequence are settled).
package net.minecraft.network.protocol.game;

import net.minecraft.class_2596;
import net.minecraft.network.FriendlyByteBuf;

/** Made only by the host, so it carries the intermediary packet type as well. */
public class ClientboundBlockChangedAckPacket implements class_2596<ClientGamePacketListener> {
    private final int sequence;

    public ClientboundBlockChangedAckPacket(int sequence) {
        this.sequence = sequence;
    }

    public int sequence() { return sequence; }

    @Override public void write(FriendlyByteBuf buffer) { buffer.writeVarInt(sequence); }

    /** The stand-in client predicts no blocks. */
    @Override public void handle(ClientGamePacketListener listener) {}
}
