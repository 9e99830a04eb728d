// Stand-in for Minecraft's intermediary net.minecraft.class_2817 (ServerboundCustomPayloadPacket).
package net.minecraft;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;

public class class_2817 extends ServerboundCustomPayloadPacket implements class_2596<net.minecraft.network.protocol.game.ServerGamePacketListener> {
    public class_2817(ResourceLocation identifier, FriendlyByteBuf data) {
        super(identifier instanceof class_2960 ? identifier : new class_2960(identifier.getNamespace(), identifier.getPath()),
                data instanceof class_2540 ? data : new class_2540(data));
    }

    public class_2817(FriendlyByteBuf buffer) {
        this((ResourceLocation) buffer.readResourceLocation(), new FriendlyByteBuf(buffer.readBytes(buffer.readableBytes())));
    }

    public class_2960 method_36169() {
        return (class_2960) getIdentifier();
    }

    public class_2540 method_36170() {
        return (class_2540) getData();
    }
}
