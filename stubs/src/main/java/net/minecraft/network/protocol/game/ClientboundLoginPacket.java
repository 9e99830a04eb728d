// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundLoginPacket (the server lets the player join: entity id and game type; dimensions are not stood in).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ClientboundLoginPacket implements Packet<ClientGamePacketListener> {
    private final int playerId;
    private final boolean hardcore;

    public ClientboundLoginPacket(int playerId, boolean hardcore) {
        this.playerId = playerId;
        this.hardcore = hardcore;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeInt(this.playerId);
        buffer.writeBoolean(this.hardcore);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleLogin(this);
    }

    public int playerId() {
        return this.playerId;
    }

    public boolean hardcore() {
        return this.hardcore;
    }
}
