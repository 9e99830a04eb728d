// Stand-in for Minecraft's ServerboundContainerClickPacket under its Fabric intermediary name (class_2813).
package net.minecraft;

import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;

public class class_2813 extends ServerboundContainerClickPacket implements class_2596<ServerGamePacketListener> {
    public class_2813(int containerId, int stateId, int slotNum) {
        super(containerId, stateId, slotNum);
    }
}
