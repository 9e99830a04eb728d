// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket (blocks changed in one section); the host reads it as class_2637.
package net.minecraft.network.protocol.game;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Minecraft's runUpdates hands the consumer one mutable position that it reuses for each update,
 * but this stub builds a new BlockPos each time.
 */
public class ClientboundSectionBlocksUpdatePacket implements Packet<ClientGamePacketListener> {
    protected SectionPos sectionPos;
    protected short[] positions;
    protected BlockState[] states;

    public ClientboundSectionBlocksUpdatePacket(SectionPos sectionPos, short[] positions, BlockState[] states) {
        this.sectionPos = sectionPos;
        this.positions = positions;
        this.states = states;
    }

    /** For the intermediary subclass, which reads the fields itself. */
    protected ClientboundSectionBlocksUpdatePacket() {
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeLong(this.sectionPos.asLong());
        buffer.writeVarInt(this.positions.length);
        for (int i = 0; i < this.positions.length; i++) {
            buffer.writeVarLong((long) Block.BLOCK_STATE_REGISTRY.getId(this.states[i]) << 12 | this.positions[i]);
        }
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleChunkBlocksUpdate(this);
    }

    public void runUpdates(BiConsumer<BlockPos, BlockState> consumer) {
        for (int i = 0; i < this.positions.length; i++) {
            consumer.accept(this.sectionPos.relativeToBlockPos(this.positions[i]), this.states[i]);
        }
    }
}
