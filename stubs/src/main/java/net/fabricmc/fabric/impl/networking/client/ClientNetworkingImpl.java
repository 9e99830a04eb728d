// Stand-in for Fabric API's net.fabricmc.fabric.impl.networking.client.ClientNetworkingImpl (receiver tables the stand-in client dispatches through).
package net.fabricmc.fabric.impl.networking.client;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking.LoginQueryRequestHandler;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.PlayChannelHandler;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_635;
import net.minecraft.network.Connection;

/**
 * The stand-in client calls {@link #startLogin}, {@link #receiveLogin}, {@link #startPlay},
 * {@link #receivePlay} and {@link #endPlay} where Fabric's networking hooks into vanilla.
 */
public final class ClientNetworkingImpl {
    private static final Map<class_2960, LoginQueryRequestHandler> LOGIN = new ConcurrentHashMap<>();
    private static final Map<class_634, Map<class_2960, PlayChannelHandler>> PLAY = new WeakHashMap<>();
    private static volatile class_634 currentPlay;
    private static volatile Connection loginConnection;

    private ClientNetworkingImpl() {}

    /** The connection of the login in progress, or null. */
    public static Connection getLoginConnection() {
        return loginConnection;
    }

    public static boolean registerGlobalLoginReceiver(class_2960 channel, LoginQueryRequestHandler handler) {
        return LOGIN.putIfAbsent(channel, handler) == null;
    }

    public static boolean registerPlayReceiver(class_2960 channel, PlayChannelHandler handler) {
        class_634 play = currentPlay;
        if (play == null) throw new IllegalStateException("Cannot register receiver while not in game");
        synchronized (PLAY) {
            return PLAY.computeIfAbsent(play, key -> new ConcurrentHashMap<>()).putIfAbsent(channel, handler) == null;
        }
    }

    public static void startLogin(Connection connection) {
        loginConnection = connection;
    }

    public static void endLogin(Connection connection) {
        if (loginConnection == connection) loginConnection = null;
    }

    /** A login query on {@code channel}; null when no receiver is registered for it. */
    public static CompletableFuture<class_2540> receiveLogin(class_310 client, class_635 handler, class_2960 channel,
            class_2540 buf, Consumer<GenericFutureListener<? extends Future<? super Void>>> listenerAdder) {
        LoginQueryRequestHandler receiver = LOGIN.get(channel);
        return receiver == null ? null : receiver.receive(client, handler, buf, listenerAdder);
    }

    /** A new play listener: it becomes the current one and INIT fires for it. */
    public static void startPlay(class_634 handler, class_310 client) {
        currentPlay = handler;
        ClientPlayConnectionEvents.INIT.invoker().onPlayInit(handler, client);
    }

    /** A custom payload on the play connection; false when no receiver is registered for it. */
    public static boolean receivePlay(class_310 client, class_634 handler, class_2960 channel, class_2540 buf,
            PacketSender sender) {
        PlayChannelHandler receiver;
        synchronized (PLAY) {
            Map<class_2960, PlayChannelHandler> receivers = PLAY.get(handler);
            receiver = receivers == null ? null : receivers.get(channel);
        }
        if (receiver == null) return false;
        receiver.receive(client, handler, buf, sender);
        return true;
    }

    public static void endPlay(class_634 handler) {
        synchronized (PLAY) {
            PLAY.remove(handler);
        }
        if (currentPlay == handler) currentPlay = null;
    }
}
