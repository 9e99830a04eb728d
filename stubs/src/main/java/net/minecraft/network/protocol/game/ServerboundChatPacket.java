// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundChatPacket (a chat line from the client; signing is not stood in).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ServerboundChatPacket implements Packet<ServerGamePacketListener> {
    private final String message;

    public ServerboundChatPacket(String message) {
        this.message = message;
    }

    public String message() {
        return this.message;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeUtf(this.message, 256);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleChat(this);
    }
}
