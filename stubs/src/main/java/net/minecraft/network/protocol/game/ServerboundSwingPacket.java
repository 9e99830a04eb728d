// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundSwingPacket (the client swings an arm).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;

public class ServerboundSwingPacket implements Packet<ServerGamePacketListener> {
    private final InteractionHand hand;

    public ServerboundSwingPacket(InteractionHand hand) {
        this.hand = hand;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeVarInt(this.hand.ordinal());
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleAnimate(this);
    }

    public InteractionHand getHand() {
        return this.hand;
    }
}
