// Stand-in for Minecraft's net.minecraft.client.gui.screens.ConnectScreen: opens a login connection to a server and drives it.
package net.minecraft.client.gui.screens;

import io.netty.channel.ChannelFuture;
import java.net.InetSocketAddress;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.chat.Component;

public class ConnectScreen extends Screen {
    private final Screen parent;
    private volatile Connection connection;
    private volatile ChannelFuture channelFuture;
    private volatile boolean aborted;
    private Component status = Component.translatable("connect.connecting");

    private ConnectScreen(Screen parent) {
        super(Component.translatable("connect.connecting"));
        this.parent = parent;
    }

    /** Leaves the current level, shows the screen (which a caller may refuse) and connects. */
    public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerData serverData,
            boolean quickPlay) {
        ConnectScreen screen = new ConnectScreen(parent);
        minecraft.clearLevel(new ProgressScreen(true));
        minecraft.setCurrentServer(serverData);
        minecraft.setScreen(screen);
        screen.connect(minecraft, address, serverData);
    }

    public static void m_278792_(Screen parent, Minecraft minecraft, ServerAddress address, ServerData serverData,
            boolean quickPlay) {
        startConnecting(parent, minecraft, address, serverData, quickPlay);
    }

    /** The stand-in connection opens at once; login then runs through the handshake listener. */
    private void connect(Minecraft minecraft, ServerAddress address, ServerData serverData) {
        if (aborted) return;
        // Vanilla first follows the host's _minecraft._tcp SRV record; the stand-in's records are the
        // system properties standin.srv.<host>=<host>:<port> (the connection only reports the address).
        String srv = System.getProperty("standin.srv." + address.getHost());
        if (srv != null) address = ServerAddress.parseString(srv);
        InetSocketAddress target = new InetSocketAddress(address.getHost(), address.getPort());
        if (target.isUnresolved()) {
            minecraft.setScreen(new DisconnectedScreen(parent, Component.translatable("connect.failed"),
                    Component.translatable("disconnect.genericReason", "Unknown host")));
            return;
        }
        Connection opened = Connection.connectToServer(target, false);
        connection = opened;
        channelFuture = opened.channel().newSucceededFuture();
        if (aborted) return;
        opened.setProtocol(ConnectionProtocol.LOGIN);
        opened.setListener(new net.minecraft.class_635((net.minecraft.class_2535) opened, minecraft, serverData, parent, false,
                null, this::updateStatus));
    }

    private void updateStatus(Component status) { this.status = status; }

    public Component status() { return status; }

    @Override public void m_86600_() {
        Connection current = connection;
        if (current == null) return;
        if (current.isConnected()) current.tick();
        else current.handleDisconnection();
    }

    @Override public boolean m_6913_() { return false; }

    /** Cancelling aborts the connect and closes the connection. */
    @Override public void m_7379_() {
        aborted = true;
        Connection current = connection;
        if (current != null) current.disconnect(Component.translatable("connect.aborted"));
        f_96541_.setScreen(parent);
    }
}
