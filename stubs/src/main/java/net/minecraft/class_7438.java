// Stand-in for Minecraft's ClientboundPlayerChatPacket under its Fabric intermediary name (class_7438): a player's chat message.
package net.minecraft;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

public class class_7438 implements class_2596<ClientGamePacketListener> {
    private final UUID sender;
    private final class_2561 content;

    public class_7438(UUID sender, class_2561 content) {
        this.sender = sender;
        this.content = content;
    }

    public UUID sender() { return sender; }

    /** sender. */
    public UUID comp_1099() { return sender(); }

    public class_2561 content() { return content; }

    @Override public void write(FriendlyByteBuf buffer) {
        buffer.writeUUID(sender);
        buffer.writeUtf(content.getString());
    }

    /** The stand-in client shows no player chat. */
    @Override public void handle(ClientGamePacketListener listener) {}
}
