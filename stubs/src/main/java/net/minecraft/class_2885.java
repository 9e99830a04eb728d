// Stand-in for Minecraft's ServerboundUseItemOnPacket under its Fabric intermediary name (class_2885).
package net.minecraft;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.world.InteractionHand;

public class class_2885 extends ServerboundUseItemOnPacket implements class_2596<ServerGamePacketListener> {
    /**
     * Takes a BlockPos; Minecraft's packet takes a BlockHitResult instead.
     */
    public class_2885(InteractionHand hand, BlockPos pos, int sequence) {
        super(hand, pos, sequence);
    }

    /** getSequence. */
    public int method_42080() { return getSequence(); }
}
