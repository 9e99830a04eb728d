// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundChatCommandPacket (a chat command (without its slash) from the client; signing is not stood in).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ServerboundChatCommandPacket implements Packet<ServerGamePacketListener> {
    private final String command;

    public ServerboundChatCommandPacket(String command) {
        this.command = command;
    }

    public String command() {
        return this.command;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeUtf(this.command, 256);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleChatCommand(this);
    }
}
