// Stand-in for Minecraft's net.minecraft.network.protocol.login.ClientboundCustomQueryPacket (a login query from the server).
package net.minecraft.network.protocol.login;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;

public class ClientboundCustomQueryPacket implements Packet<ClientLoginPacketListener> {
    private static final int MAX_PAYLOAD_SIZE = 1048576;
    private final int transactionId;
    private final ResourceLocation identifier;
    private final FriendlyByteBuf data;

    public ClientboundCustomQueryPacket(int transactionId, ResourceLocation identifier, FriendlyByteBuf data) {
        this.transactionId = transactionId;
        this.identifier = identifier;
        this.data = data;
    }

    public ClientboundCustomQueryPacket(FriendlyByteBuf buffer) {
        this.transactionId = buffer.readVarInt();
        this.identifier = buffer.readResourceLocation();
        int size = buffer.readableBytes();
        if (size > MAX_PAYLOAD_SIZE) throw new IllegalArgumentException("Payload may not be larger than " + MAX_PAYLOAD_SIZE + " bytes");
        this.data = new FriendlyByteBuf(buffer.readBytes(size));
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeVarInt(this.transactionId);
        buffer.writeResourceLocation(this.identifier);
        buffer.writeBytes(this.data.copy());
    }

    @Override
    public void handle(ClientLoginPacketListener listener) {
        listener.handleCustomQuery(this);
    }

    public int getTransactionId() {
        return this.transactionId;
    }

    public ResourceLocation getIdentifier() {
        return this.identifier;
    }

    public FriendlyByteBuf getData() {
        return this.data;
    }

    public int m_134755_() {
        return getTransactionId();
    }

    public ResourceLocation m_179811_() {
        return getIdentifier();
    }

    public FriendlyByteBuf m_179812_() {
        return getData();
    }
}
