// Stand-in for Minecraft's intermediary net.minecraft.class_2637 (ClientboundSectionBlocksUpdatePacket); the host reads section updates as this class.
package net.minecraft;

import net.minecraft.core.SectionPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;
import net.minecraft.world.level.block.state.BlockState;

public class class_2637 extends ClientboundSectionBlocksUpdatePacket implements class_2596<ClientGamePacketListener> {
    /** Reads the section, then each change as a VarLong of state id << 12 | packed position. */
    public class_2637(FriendlyByteBuf buffer) {
        super();
        this.sectionPos = SectionPos.of(buffer.readLong());
        int count = buffer.readVarInt();
        this.positions = new short[count];
        this.states = new BlockState[count];
        for (int i = 0; i < count; i++) {
            long change = buffer.readVarLong();
            this.positions[i] = (short) (change & 0xFFFL);
            int id = (int) (change >>> 12);
            this.states[i] = class_2248.field_10651.method_10200(id);
            if (this.states[i] == null) throw new IllegalArgumentException("Unknown block state id " + id);
        }
    }
}
