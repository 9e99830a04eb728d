// Stand-in for Forge's net.minecraftforge.network.NetworkConstants (the FML handshake channel).
package net.minecraftforge.network;

import io.netty.util.AttributeKey;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkConstants {
    public static final String NETVERSION = "FML3";
    public static final AttributeKey<String> FML_NETVERSION = AttributeKey.valueOf("fml:netversion");

    private static SimpleChannel handshakeChannel = handshake();

    private NetworkConstants() {}

    /** The Forge channel of this name (only the handshake channel is stood in), or null. */
    static SimpleChannel channel(ResourceLocation name) {
        return handshakeChannel.getName().equals(name) ? handshakeChannel : null;
    }

    /**
     * Only two client-to-server messages are registered, and neither has a handler; Forge's
     * handshake channel also registers the messages the server sends.
     */
    private static SimpleChannel handshake() {
        SimpleChannel channel = new SimpleChannel(new ResourceLocation("fml", "handshake"));
        channel.messageBuilder(HandshakeMessages.C2SModListReply.class, 2)
                .encoder(HandshakeMessages.C2SModListReply::encode)
                .add();
        channel.messageBuilder(HandshakeMessages.C2SAcknowledge.class, 99)
                .encoder(HandshakeMessages.C2SAcknowledge::encode)
                .decoder(buffer -> new HandshakeMessages.C2SAcknowledge())
                .add();
        return channel;
    }
}
