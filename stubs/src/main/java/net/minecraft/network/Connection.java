// Stand-in for Minecraft's net.minecraft.network.Connection (the Netty handler at the end of a connection's pipeline).
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.util.AttributeKey;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2535;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

/**
 * The stand-in opens connections on an {@link EmbeddedChannel} whose pipeline holds "decoder",
 * "encoder" and "packet_handler" as vanilla's does. The channel reports the address it was opened
 * for without any traffic; what the client sends stays in the channel's outbound queue, and
 * packets (or encoded frames) written inbound arrive as if from the server.
 */
public class Connection extends SimpleChannelInboundHandler<Packet<?>> {
    public static final AttributeKey<ConnectionProtocol> ATTRIBUTE_PROTOCOL = AttributeKey.valueOf("protocol");

    private final PacketFlow receiving;
    private Channel channel;
    private SocketAddress address;
    private volatile PacketListener packetListener;
    private Component disconnectedReason;
    private boolean disconnectionHandled;

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }

    /** Opens a client connection to {@code address}: no traffic goes there. */
    public static Connection connectToServer(InetSocketAddress address, boolean useEpoll) {
        class_2535 connection = new class_2535(PacketFlow.CLIENTBOUND);
        Opened channel = new Opened(address);
        channel.pipeline().addLast("decoder", new PacketDecoder());
        channel.pipeline().addLast("encoder", new PacketEncoder());
        channel.pipeline().addLast("packet_handler", connection);
        try {
            channel.register();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in channel did not register", e);
        }
        return connection;
    }

    @Override
    public void channelActive(ChannelHandlerContext context) throws Exception {
        super.channelActive(context);
        this.channel = context.channel();
        this.address = this.channel.remoteAddress();
        setProtocol(ConnectionProtocol.HANDSHAKING);
    }

    @Override
    public void channelInactive(ChannelHandlerContext context) {
        disconnect(Component.translatable("disconnect.endOfStream"));
    }

    /** A failure while reading or handling a packet ends the connection, as in vanilla. */
    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable cause) {
        org.slf4j.LoggerFactory.getLogger(Connection.class).debug("Connection failed", cause);
        disconnect(Component.translatable("disconnect.genericReason", "Internal Exception: " + cause));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void channelRead0(ChannelHandlerContext context, Packet<?> packet) {
        if (!this.channel.isOpen()) return;
        PacketListener listener = this.packetListener;
        if (listener == null) throw new IllegalStateException("Received a packet before the packet listener was set");
        ((Packet) packet).handle(listener);
    }

    public void setProtocol(ConnectionProtocol protocol) {
        this.channel.attr(ATTRIBUTE_PROTOCOL).set(protocol);
        this.channel.config().setAutoRead(true);
    }

    public void m_129498_(ConnectionProtocol protocol) {
        setProtocol(protocol);
    }

    public void setListener(PacketListener listener) {
        this.packetListener = listener;
    }

    public void m_129505_(PacketListener listener) {
        setListener(listener);
    }

    public PacketListener getPacketListener() {
        return this.packetListener;
    }

    public PacketListener m_129538_() {
        return getPacketListener();
    }

    public void send(Packet<?> packet) {
        send(packet, null);
    }

    public void send(Packet<?> packet, PacketSendListener listener) {
        if (!isConnected()) return;
        synchronized (this) {
            this.channel.writeAndFlush(packet).addListener((ChannelFutureListener) future -> {
                if (listener == null) return;
                if (future.isSuccess()) {
                    listener.onSuccess();
                } else {
                    Packet<?> fallback = listener.onFailure();
                    if (fallback != null) send(fallback);
                }
            });
        }
    }

    public void m_243124_(Packet<?> packet, PacketSendListener listener) {
        send(packet, listener);
    }

    public void disconnect(Component reason) {
        if (this.channel != null && this.channel.isOpen()) {
            this.disconnectedReason = reason;
            this.channel.close();
        }
    }

    public void m_129507_(Component reason) {
        disconnect(reason);
    }

    /** Tells the listener once that the connection has ended, as vanilla does from its tick. */
    public void handleDisconnection() {
        if (this.channel == null || this.channel.isOpen() || this.disconnectionHandled) return;
        this.disconnectionHandled = true;
        PacketListener listener = this.packetListener;
        if (listener != null) {
            listener.onDisconnect(this.disconnectedReason != null ? this.disconnectedReason
                    : Component.translatable("multiplayer.disconnect.generic"));
        }
    }

    public void tick() {
        if (!isConnected() && !isConnecting()) handleDisconnection();
        if (this.channel != null) this.channel.flush();
    }

    public boolean isConnected() {
        return this.channel != null && this.channel.isOpen();
    }

    public boolean m_129536_() {
        return isConnected();
    }

    public boolean isConnecting() {
        return this.channel == null;
    }

    public boolean isMemoryConnection() {
        return false;
    }

    public SocketAddress getRemoteAddress() {
        return this.address;
    }

    public Component getDisconnectedReason() {
        return this.disconnectedReason;
    }

    /** Forge's public view of the channel. */
    public Channel channel() {
        return this.channel;
    }

    /** Forge: the direction this end receives. */
    public PacketFlow getDirection() {
        return this.receiving;
    }

    public PacketFlow getReceiving() {
        return this.receiving;
    }

    /** Stand-in host: every packet the client has sent since the last call, oldest first. */
    public List<Object> drainSent() {
        List<Object> sent = new ArrayList<>();
        if (this.channel instanceof EmbeddedChannel embedded) {
            embedded.runPendingTasks();
            for (Object message; (message = embedded.readOutbound()) != null; ) sent.add(message);
        }
        return sent;
    }

    /** Stand-in host: a packet object, or an encoded frame, arrives as if from the server (nothing arrives once closed). */
    public void deliver(Object message) {
        if (this.channel instanceof EmbeddedChannel embedded && embedded.isOpen()) {
            embedded.writeInbound(message);
            embedded.runPendingTasks();
        }
    }

    /** An embedded channel that reports the remote address it was opened for. */
    private static final class Opened extends EmbeddedChannel {
        private final SocketAddress remote;

        Opened(SocketAddress remote) {
            super(false, true);
            this.remote = remote;
        }

        @Override
        protected SocketAddress remoteAddress0() {
            return this.remote;
        }
    }
}
