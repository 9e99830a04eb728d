// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket (one block changed); the host reads it as class_2626.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ClientboundBlockUpdatePacket implements Packet<ClientGamePacketListener> {
    /**
     * These fields are protected and mutable here so the subclass can fill them, where Minecraft's
     * are private final.
     */
    protected BlockPos pos;
    protected BlockState blockState;

    public ClientboundBlockUpdatePacket(BlockPos pos, BlockState blockState) {
        this.pos = pos;
        this.blockState = blockState;
    }

    /** For the intermediary subclass, which reads the fields itself. */
    protected ClientboundBlockUpdatePacket() {
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeBlockPos(this.pos);
        buffer.writeVarInt(Block.BLOCK_STATE_REGISTRY.getId(this.blockState));
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleBlockUpdate(this);
    }

    public BlockPos getPos() {
        return this.pos;
    }

    public BlockState getBlockState() {
        return this.blockState;
    }
}
