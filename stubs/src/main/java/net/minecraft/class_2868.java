// Stand-in for Minecraft's ServerboundSetCarriedItemPacket under its Fabric intermediary name (class_2868).
package net.minecraft;

import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;

public class class_2868 extends ServerboundSetCarriedItemPacket implements class_2596<ServerGamePacketListener> {
    public class_2868(int slot) {
        super(slot);
    }
}
