// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket (a mod payload from the server).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;

public class ClientboundCustomPayloadPacket implements Packet<ClientGamePacketListener> {
    private static final int MAX_PAYLOAD_SIZE = 1048576;
    private final ResourceLocation identifier;
    private final FriendlyByteBuf data;

    /**
     * Lacks Minecraft's buffer-reading constructor, so frames of this packet cannot be decoded
     * into it here.
     */
    public ClientboundCustomPayloadPacket(ResourceLocation identifier, FriendlyByteBuf data) {
        this.identifier = identifier;
        this.data = data;
        if (data.writerIndex() > MAX_PAYLOAD_SIZE) {
            throw new IllegalArgumentException("Payload may not be larger than " + MAX_PAYLOAD_SIZE + " bytes");
        }
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeResourceLocation(this.identifier);
        buffer.writeBytes(this.data.slice());
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleCustomPayload(this);
    }

    public ResourceLocation getIdentifier() {
        return this.identifier;
    }

    /** A copy on each call, as in vanilla: whoever takes it releases it. */
    public FriendlyByteBuf getData() {
        return new FriendlyByteBuf(this.data.copy());
    }

    public ResourceLocation m_132042_() {
        return getIdentifier();
    }

    public FriendlyByteBuf m_132045_() {
        return getData();
    }
}
