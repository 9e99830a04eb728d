// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundUseItemOnPacket (the client uses an item on a block; the hit is reduced to the block position).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;

public class ServerboundUseItemOnPacket implements Packet<ServerGamePacketListener> {
    private final InteractionHand hand;
    private final BlockPos pos;
    private final int sequence;

    public ServerboundUseItemOnPacket(InteractionHand hand, BlockPos pos, int sequence) {
        this.hand = hand;
        this.pos = pos;
        this.sequence = sequence;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeVarInt(this.hand.ordinal());
        // Vanilla writes the whole block hit here (position, face, cursor offset and inside flag),
        // but this stub writes only the position.
        buffer.writeBlockPos(this.pos);
        buffer.writeVarInt(this.sequence);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleUseItemOn(this);
    }

    public InteractionHand getHand() {
        return this.hand;
    }

    public BlockPos getPos() {
        return this.pos;
    }

    public int getSequence() {
        return this.sequence;
    }
}
