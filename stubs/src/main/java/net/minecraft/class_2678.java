// Stand-in for Minecraft's intermediary net.minecraft.class_2678 (ClientboundLoginPacket); the host creates this class.
package net.minecraft;

import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;

public class class_2678 extends ClientboundLoginPacket implements class_2596<ClientGamePacketListener> {
    public class_2678(int playerId, boolean hardcore) {
        super(playerId, hardcore);
    }
}
