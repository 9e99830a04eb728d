// Stand-in for Minecraft's net.minecraft.server.network.ServerConnectionListener (the server's side of its players' connections).
package net.minecraft.server.network;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.channel.embedded.EmbeddedChannel;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2535;
import net.minecraft.class_2540;
import net.minecraft.class_2658;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.PacketDecoder;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;

/**
 * Each accepted connection is an {@link EmbeddedChannel} with vanilla's pipeline names: what the
 * server sends (payload bytes copied, see Encoder) stays in the channel's outbound queue ({@link Connection#drainSent()}), and packets
 * written inbound ({@link Connection#deliver}) arrive as if from the client.
 */
public class ServerConnectionListener {
    private final MinecraftServer server;
    private final List<Connection> connections = new ArrayList<>();

    public ServerConnectionListener(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    /** A client at {@code client} connects; its connection is in the play phase, ready for the player list. */
    public class_2535 accept(InetSocketAddress client) {
        class_2535 connection = new class_2535(PacketFlow.SERVERBOUND);
        Accepted channel = new Accepted(client);
        channel.pipeline().addLast("decoder", new PacketDecoder());
        channel.pipeline().addLast("encoder", new Encoder());
        channel.pipeline().addLast("packet_handler", connection);
        try {
            channel.register();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in channel did not register", e);
        }
        connection.setProtocol(ConnectionProtocol.PLAY);
        connections.add(connection);
        return connection;
    }

    public List<Connection> getConnections() { return connections; }

    /**
     * Packets stay objects, but a payload leaves with a copy of its bytes, as if written to the
     * wire: the sender's buffer is released once the write succeeds.
     */
    private static final class Encoder extends ChannelOutboundHandlerAdapter {
        @Override public void write(ChannelHandlerContext context, Object message, ChannelPromise promise) {
            if (message instanceof ClientboundCustomPayloadPacket payload) {
                message = new class_2658(payload.getIdentifier(), new class_2540(Unpooled.copiedBuffer(payload.getData())));
            }
            context.write(message, promise);
        }
    }

    /** An embedded channel that reports the client's address as its remote end. */
    private static final class Accepted extends EmbeddedChannel {
        private final SocketAddress remote;

        Accepted(SocketAddress remote) {
            super(false, true);
            this.remote = remote;
        }

        @Override protected SocketAddress remoteAddress0() { return remote; }
    }
}
