// Stand-in for Minecraft's ServerboundPlayerActionPacket under its Fabric intermediary name (class_2846).
package net.minecraft;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;

public class class_2846 extends ServerboundPlayerActionPacket implements class_2596<ServerGamePacketListener> {
    public class_2846(ServerboundPlayerActionPacket.Action action, BlockPos pos, Direction direction, int sequence) {
        super(action, pos, direction, sequence);
    }

    /** getSequence. */
    public int method_42079() { return getSequence(); }
}
