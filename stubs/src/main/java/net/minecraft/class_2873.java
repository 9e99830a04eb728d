// Stand-in for Minecraft's ServerboundSetCreativeModeSlotPacket under its Fabric intermediary name (class_2873).
package net.minecraft;

import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;

public class class_2873 extends ServerboundSetCreativeModeSlotPacket implements class_2596<ServerGamePacketListener> {
    public class_2873(int slotNum, String item) {
        super(slotNum, item);
    }
}
