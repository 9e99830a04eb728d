// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSystemChatPacket (a server message, not from a player).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundSystemChatPacket implements Packet<ClientGamePacketListener> {
    private final Component content;
    private final boolean overlay;

    /**
     * No constructor reads this packet from a buffer, unlike Minecraft's.
     */
    public ClientboundSystemChatPacket(Component content, boolean overlay) {
        this.content = content;
        this.overlay = overlay;
    }

    public Component content() { return content; }

    public boolean overlay() { return overlay; }

    public Component f_237849_() { return content(); }

    public boolean f_240374_() { return overlay(); }

    @Override public void write(FriendlyByteBuf buffer) {
        buffer.writeUtf(Component.Serializer.toJson(content));
        buffer.writeBoolean(overlay);
    }

    @Override public void handle(ClientGamePacketListener listener) { listener.handleSystemChat(this); }
}
