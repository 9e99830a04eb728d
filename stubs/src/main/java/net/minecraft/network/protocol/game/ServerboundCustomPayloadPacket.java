// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket (a mod payload from the client).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;

public class ServerboundCustomPayloadPacket implements Packet<ServerGamePacketListener> {
    private static final int MAX_PAYLOAD_SIZE = 32767;
    private final ResourceLocation identifier;
    private final FriendlyByteBuf data;

    public ServerboundCustomPayloadPacket(ResourceLocation identifier, FriendlyByteBuf data) {
        this.identifier = identifier;
        this.data = data;
        if (data.writerIndex() > MAX_PAYLOAD_SIZE) {
            throw new IllegalArgumentException("Payload may not be larger than " + MAX_PAYLOAD_SIZE + " bytes");
        }
    }

    public ServerboundCustomPayloadPacket(FriendlyByteBuf buffer) {
        this.identifier = buffer.readResourceLocation();
        int size = buffer.readableBytes();
        if (size > MAX_PAYLOAD_SIZE) throw new IllegalArgumentException("Payload may not be larger than " + MAX_PAYLOAD_SIZE + " bytes");
        this.data = new FriendlyByteBuf(buffer.readBytes(size));
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeResourceLocation(this.identifier);
        buffer.writeBytes(this.data.slice());
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleCustomPayload(this);
    }

    public ResourceLocation getIdentifier() {
        return this.identifier;
    }

    public FriendlyByteBuf getData() {
        return this.data;
    }

    public ResourceLocation m_179589_() {
        return getIdentifier();
    }

    public FriendlyByteBuf m_179590_() {
        return getData();
    }
}
