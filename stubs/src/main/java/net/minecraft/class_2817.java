// Stand-in for Minecraft's intermediary net.minecraft.class_2817 (ServerboundCustomPayloadPacket, a mod payload from the client).
package net.minecraft;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;

/** The Mojang-named packet extends this class, so a payload made under either name is both. */
public class class_2817 implements class_2596<ServerGamePacketListener> {
    private static final int MAX_PAYLOAD_SIZE = 32767;
    private final class_2960 identifier;
    private final class_2540 data;

    public class_2817(ResourceLocation identifier, FriendlyByteBuf data) {
        this.identifier = identifier instanceof class_2960 id ? id : new class_2960(identifier.getNamespace(), identifier.getPath());
        this.data = data instanceof class_2540 buffer ? buffer : new class_2540(data);
        // This stub checks the 32767-byte limit here, so payloads built in code are refused too;
        // Minecraft checks it only when reading one from the network.
        if (data.writerIndex() > MAX_PAYLOAD_SIZE) {
            throw new IllegalArgumentException("Payload may not be larger than " + MAX_PAYLOAD_SIZE + " bytes");
        }
    }

    public class_2817(FriendlyByteBuf buffer) {
        this(buffer.readResourceLocation(), new FriendlyByteBuf(buffer.readBytes(buffer.readableBytes())));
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

    public class_2960 method_36169() {
        return this.identifier;
    }

    public class_2540 method_36170() {
        return this.data;
    }
}
