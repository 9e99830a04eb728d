// Stand-in for Minecraft's intermediary net.minecraft.class_2540 (FriendlyByteBuf).
package net.minecraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.FriendlyByteBuf;

public class class_2540 extends FriendlyByteBuf {
    public class_2540(ByteBuf source) {
        super(source);
    }

    public int method_10816() {
        return readVarInt();
    }

    public class_2540 method_10804(int value) {
        writeVarInt(value);
        return this;
    }

    public String method_19772() {
        return readUtf();
    }

    public class_2540 method_10814(String value) {
        writeUtf(value);
        return this;
    }

    public class_2960 method_10810() {
        return (class_2960) readResourceLocation();
    }
}
