// Stand-in for Minecraft's net.minecraft.network.protocol.login.ServerboundCustomQueryPacket (the client's answer to a login query; null data means "not understood").
package net.minecraft.network.protocol.login;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ServerboundCustomQueryPacket implements Packet<ServerLoginPacketListener> {
    private final int transactionId;
    private final FriendlyByteBuf data;

    public ServerboundCustomQueryPacket(int transactionId, FriendlyByteBuf data) {
        this.transactionId = transactionId;
        this.data = data;
    }

    /** Read as the server does: the transaction id, then the answer if there is one. */
    public ServerboundCustomQueryPacket(FriendlyByteBuf buffer) {
        this.transactionId = buffer.readVarInt();
        this.data = buffer.readBoolean() ? new FriendlyByteBuf(buffer.readBytes(buffer.readableBytes())) : null;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeVarInt(this.transactionId);
        buffer.writeBoolean(this.data != null);
        if (this.data != null) buffer.writeBytes(this.data.copy());
    }

    @Override
    public void handle(ServerLoginPacketListener listener) {
        listener.handleCustomQueryPacket(this);
    }

    public int getTransactionId() {
        return this.transactionId;
    }

    public FriendlyByteBuf getData() {
        return this.data;
    }
}
