// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundUseItemPacket (the client uses the item in a hand).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;

public class ServerboundUseItemPacket implements Packet<ServerGamePacketListener> {
    private final InteractionHand hand;
    private final int sequence;

    public ServerboundUseItemPacket(InteractionHand hand, int sequence) {
        this.hand = hand;
        this.sequence = sequence;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeVarInt(this.hand.ordinal());
        buffer.writeVarInt(this.sequence);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleUseItem(this);
    }

    public InteractionHand getHand() {
        return this.hand;
    }

    public int getSequence() {
        return this.sequence;
    }
}
