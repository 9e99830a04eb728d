// Stand-in for Minecraft's intermediary net.minecraft.class_2626 (ClientboundBlockUpdatePacket); the host reads block updates as this class.
package net.minecraft;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.world.level.block.state.BlockState;

public class class_2626 extends ClientboundBlockUpdatePacket implements class_2596<ClientGamePacketListener> {
    public class_2626(BlockPos pos, BlockState blockState) {
        super(pos, blockState);
    }

    /** Reads position and state id; the id resolves through the block-state registry (field_10651). */
    public class_2626(FriendlyByteBuf buffer) {
        super();
        this.pos = buffer.readBlockPos();
        int id = buffer.readVarInt();
        this.blockState = class_2248.field_10651.method_10200(id);
        if (this.blockState == null) throw new IllegalArgumentException("Unknown block state id " + id);
    }

    public class_2680 method_11308() {
        return (class_2680) getBlockState();
    }
}
