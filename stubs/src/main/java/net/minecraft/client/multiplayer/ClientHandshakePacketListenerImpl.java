// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl (the client's login-phase listener).
package net.minecraft.client.multiplayer;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;
import io.netty.util.concurrent.ImmediateEventExecutor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.fabricmc.fabric.impl.networking.client.ClientNetworkingImpl;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_635;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.class_2535;
import net.minecraft.class_634;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.login.ClientLoginPacketListener;
import net.minecraft.network.protocol.login.ClientboundCustomQueryPacket;
import net.minecraft.network.protocol.login.ClientboundGameProfilePacket;
import net.minecraft.network.protocol.login.ServerboundCustomQueryPacket;

/**
 * This stub has no hello, encryption or compression handlers, unlike Minecraft's listener, which
 * authenticates the session and sets up encryption and compression before the profile packet
 * arrives.
 */
public class ClientHandshakePacketListenerImpl implements ClientLoginPacketListener {
    private final Minecraft f_104523_;
    private final Screen f_104525_;
    private final Connection f_104522_;
    private final ServerData f_243717_;
    private final Consumer<Component> f_104524_;
    private Component disconnectReason;

    /**
     * newWorld and worldLoadDuration are ignored here, unlike Minecraft, which builds its
     * world-session telemetry from them for the play listener.
     */
    public ClientHandshakePacketListenerImpl(Connection connection, Minecraft minecraft, ServerData serverData,
            Screen parent, boolean newWorld, Duration worldLoadDuration, Consumer<Component> updateStatus) {
        this.f_104522_ = connection;
        this.f_104523_ = minecraft;
        this.f_243717_ = serverData;
        this.f_104525_ = parent;
        this.f_104524_ = updateStatus;
        ClientNetworkingImpl.startLogin(connection);
    }

    /** Login is done: the connection switches to play with a new play listener. */
    @Override
    public void handleGameProfile(ClientboundGameProfilePacket packet) {
        this.f_104524_.accept(Component.translatable("connect.joining"));
        ClientNetworkingImpl.endLogin(this.f_104522_);
        this.f_104522_.setProtocol(ConnectionProtocol.PLAY);
        this.f_104522_.setListener(new class_634(this.f_104523_, this.f_104525_, (class_2535) this.f_104522_,
                this.f_243717_, packet.getGameProfile()));
    }

    /**
     * A login query: the loader's receivers answer it when one is registered for its channel;
     * otherwise the answer carries no data, meaning "not understood".
     */
    @Override
    public void handleCustomQuery(ClientboundCustomQueryPacket packet) {
        this.f_104524_.accept(Component.translatable("connect.negotiating"));
        List<GenericFutureListener<? extends Future<? super Void>>> listeners = new ArrayList<>();
        FriendlyByteBuf data = packet.getData();
        // A listener built under the Mojang name (as on Forge) has no Fabric receivers to ask.
        CompletableFuture<class_2540> answer = this instanceof class_635 self && this.f_104523_ instanceof class_310 client
                ? ClientNetworkingImpl.receiveLogin(client, self, (class_2960) packet.getIdentifier(),
                        data instanceof class_2540 buffer ? buffer : new class_2540(data), listeners::add)
                : null;
        if (answer == null) {
            this.f_104522_.send(new ServerboundCustomQueryPacket(packet.getTransactionId(), null));
            return;
        }
        int transactionId = packet.getTransactionId();
        answer.whenComplete((response, failure) -> this.f_104522_.send(
                new ServerboundCustomQueryPacket(transactionId, failure == null ? response : null),
                listeners.isEmpty() ? null : PacketSendListener.thenRun(() -> notify(listeners))));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void notify(List<GenericFutureListener<? extends Future<? super Void>>> listeners) {
        Future<Void> done = ImmediateEventExecutor.INSTANCE.newSucceededFuture(null);
        for (GenericFutureListener listener : listeners) {
            try {
                listener.operationComplete(done);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Unlike Minecraft, which opens a disconnected screen over the parent showing this reason,
     * this stub only stores the reason and ends the loader's login.
     */
    @Override
    public void onDisconnect(Component reason) {
        this.disconnectReason = reason;
        ClientNetworkingImpl.endLogin(this.f_104522_);
    }

    public Component getDisconnectReason() {
        return this.disconnectReason;
    }

    @Override
    public Connection getConnection() {
        return this.f_104522_;
    }

    public ServerData getServerData() {
        return this.f_243717_;
    }

    public Screen getParent() {
        return this.f_104525_;
    }
}
