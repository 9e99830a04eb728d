// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundCommandSuggestionPacket (the client asks for completions of a command).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ServerboundCommandSuggestionPacket implements Packet<ServerGamePacketListener> {
    private final int id;
    private final String command;

    /**
     * Minecraft also reads this packet from a buffer; no such constructor exists here.
     */
    public ServerboundCommandSuggestionPacket(int id, String command) {
        this.id = id;
        this.command = command;
    }

    public int getId() {
        return this.id;
    }

    public String getCommand() {
        return this.command;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeVarInt(this.id);
        buffer.writeUtf(this.command, 32500);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleCustomCommandSuggestions(this);
    }
}
