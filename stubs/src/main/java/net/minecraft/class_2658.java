// Stand-in for Minecraft's intermediary net.minecraft.class_2658 (ClientboundCustomPayloadPacket); the host creates this class.
package net.minecraft;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;

public class class_2658 extends ClientboundCustomPayloadPacket implements class_2596<ClientGamePacketListener> {
    public class_2658(ResourceLocation identifier, FriendlyByteBuf data) {
        super(identifier instanceof class_2960 ? identifier : new class_2960(identifier.getNamespace(), identifier.getPath()),
                data instanceof class_2540 ? data : new class_2540(data));
    }

    /** Reads the packet body: the channel, then the rest of the frame as the payload. */
    public class_2658(FriendlyByteBuf buffer) {
        this(buffer.readResourceLocation(), readPayload(buffer));
    }

    private static FriendlyByteBuf readPayload(FriendlyByteBuf buffer) {
        int size = buffer.readableBytes();
        if (size > 1048576) throw new IllegalArgumentException("Payload may not be larger than 1048576 bytes");
        return new class_2540(buffer.readBytes(size));
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        if (listener instanceof class_634 client) {
            client.handleCustomPayload(this);
        } else {
            super.handle(listener);
        }
    }

    public class_2960 method_11456() {
        return (class_2960) getIdentifier();
    }

    public class_2540 method_11458() {
        return new class_2540(getData());
    }
}
