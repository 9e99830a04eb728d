// Stand-in for Forge's net.minecraftforge.network.LoginWrapper (login payloads of Forge channels travel inside fml:loginwrapper).
package net.minecraftforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.login.ServerboundCustomQueryPacket;
import net.minecraft.resources.ResourceLocation;

/** The wrapped body is the inner channel name, then the payload's length and bytes (varints, UTF-8). */
public final class LoginWrapper {
    public static final String WRAPPER = "fml:loginwrapper";

    private LoginWrapper() {}

    /** Answers login query {@code transactionId} with a payload of {@code channel}. */
    public static void reply(Connection connection, int transactionId, ResourceLocation channel, ByteBuf payload) {
        FriendlyByteBuf wrapped = new FriendlyByteBuf(Unpooled.buffer());
        writeString(wrapped, channel.toString());
        writeVarInt(wrapped, payload.readableBytes());
        wrapped.writeBytes(payload);
        connection.send(new ServerboundCustomQueryPacket(transactionId, wrapped), null);
    }

    static void writeString(ByteBuf buffer, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buffer, bytes.length);
        buffer.writeBytes(bytes);
    }

    static void writeVarInt(ByteBuf buffer, int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
    }
}
