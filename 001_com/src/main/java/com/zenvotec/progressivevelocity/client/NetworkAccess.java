/*
 * Tracks the one connection the client is joining or playing on, and gates the other client
 * features on it. begin stores that connection and lets NetworkScope capture it with its address.
 * An ineligible connection starts the hub session with null and leaves the network. An eligible
 * one starts the hub session, informs RegionalControl and installs hub context handlers beside the
 * packet decoder and encoder. close tears down each feature's state for a connection and forgets
 * it only if it is still the stored one.
 */
package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.mixin.ConnectionChannelAccessor;
import com.zenvotec.progressivevelocity.protocol.HubInboundContextHandler;
import com.zenvotec.progressivevelocity.protocol.HubOutboundContextHandler;
import com.zenvotec.pvanish.client.NetworkScope;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

import net.minecraft.class_2535;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketDecoder;
import net.minecraft.network.PacketEncoder;

public final class NetworkAccess {
    /**
     * Written by begin and close, which may run on different threads, so it is volatile. Every
     * check compares by reference identity, not equality.
     */
    private static volatile Connection current;

    private NetworkAccess() {}

    public static boolean permits(Connection connection) {
        // Needs NetworkScope.bridgeVerified, while eligible needs NetworkScope.permits. A
        // connection object that is no longer current fails both, whatever NetworkScope would say.
        return current == connection && NetworkScope.bridgeVerified((class_2535) connection);
    }

    public static boolean eligible(Connection connection) {
        return current == connection && NetworkScope.permits((class_2535) connection);
    }

    public static boolean isCurrent(Connection connection) {
        return current == connection;
    }

    /**
     * Checks whatever connection is stored at this moment, not one the caller supplies.
     */
    public static boolean loginEligible() {
        return permits(current);
    }

    public static void close(Connection connection) {
        CreeperRunClient.disconnected(connection);
        ArcadeClient.disconnected(connection);
        NetworkScope.close((class_2535) connection);
        // The identity check stops the closing of an older connection from erasing a newer one
        // that begin has already stored.
        if (current == connection) current = null;
    }

    public static boolean active() {
        Minecraft client = Minecraft.m_91087_();
        ClientPacketListener listener = client.m_91403_();
        // Checks the connection behind the client's current packet listener. The result is false
        // when there is no listener or when m_91091_ is true.
        return !client.m_91091_() && listener != null && permits(listener.m_104910_());
    }

    public static void begin(Connection connection, String address) {
        // Must be stored before the eligible test below, because eligible compares against
        // current.
        current = connection;
        NetworkScope.capture((class_2535) connection, address);
        if (!eligible(connection)) {
            HubControl.SESSION.begin(null);
            TransferControl.leaveNetwork(connection);
            return;
        }
        HubControl.SESSION.begin(connection);
        RegionalControl.loginConnection(connection);
        Channel channel = ((ConnectionChannelAccessor) connection).progressivevelocity$channel();
        // Re-checks eligibility because the queued task may run after the connection has been
        // closed or replaced.
        Runnable install = () -> {
            if (!eligible(connection)) return;
            ChannelPipeline pipeline = channel.pipeline();
            ChannelHandlerContext decoder = pipeline.context(PacketDecoder.class);
            // Installed only when a PacketDecoder is in the pipeline, next to its context name.
            // The supplier is read later, so hub handling follows the session's wire mode as it
            // changes.
            if (decoder != null) HubInboundContextHandler.install(
                    pipeline,
                    decoder.name(),
                    () -> permits(connection) && HubControl.SESSION.wireMode(connection).hub());
            ChannelHandlerContext encoder = pipeline.context(PacketEncoder.class);
            // Gets two live suppliers, one for wire mode and one for world mode. Both also require
            // permits.
            if (encoder != null) HubOutboundContextHandler.install(
                    pipeline,
                    encoder.name(),
                    () -> permits(connection) && HubControl.SESSION.wireMode(connection).hub(),
                    () -> permits(connection) && HubControl.SESSION.worldMode(connection).hub());
        };
        // Pipeline changes happen on the channel's event loop. They run inline when already on it,
        // otherwise they are queued.
        if (channel.eventLoop().inEventLoop()) install.run();
        else channel.eventLoop().execute(install);
    }
}
