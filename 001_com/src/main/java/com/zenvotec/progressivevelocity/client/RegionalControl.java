/*
 * Runs the client side of a proxy-directed move to a regional server, with every step tied to a
 * nonce shared with TransferControl. Frames arrive on the regional channel. Opcode 1 lists
 * endpoints, each probed three times and reported back as opcode 2. Opcode 3 picks a target and a
 * fallback, and tickConnector opens a ConnectScreen to the target once per-endpoint spacing
 * allows. The new login's opcode 4 claim gets an opcode 5 ticket, and opcode 6 confirms. A failed
 * or timed-out target is retried through the fallback, a second failure goes to
 * TransferControl.failRegional, and clear resets the round.
 */
package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.mixin.ConnectScreenAccessor;
import com.zenvotec.progressivevelocity.mixin.MinecraftAccessor;
import com.zenvotec.progressivevelocity.protocol.ProbeScope;
import com.zenvotec.progressivevelocity.protocol.RegionalFrame;
import com.zenvotec.progressivevelocity.protocol.StatusProbe;
import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;

/** Client side of the regional route handoff. */
public final class RegionalControl {
    public static final ResourceLocation CHANNEL =
            ResourceLocation.parse("progressivevelocity:regional");

    /**
     * Two threads and an 8-slot queue. With 11 endpoints, 2 run, 8 wait and the 11th is rejected;
     * apply catches the RejectedExecutionException and cancels the transfer.
     */
    private static final ThreadPoolExecutor PROBES = new ThreadPoolExecutor(
            2, 2, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<>(8), task -> {
                Thread thread = new Thread(task, "ProgressiveVelocity client route probe");
                thread.setDaemon(true);
                return thread;
            });
    static {
        // Lets even core threads exit after 30 idle seconds, so the pool holds no threads between
        // transfers.
        PROBES.allowCoreThreadTimeOut(true);
    }
    private static List<RegionalFrame.Endpoint> endpoints = List.of();
    /**
     * Non-null from the first opcode 1 until clear, so a repeated opcode 1 is ignored.
     */
    private static CompletableFuture<?> measuring;
    private static volatile ProbeScope probes;
    private static volatile Connection probeOwner;
    /**
     * Non-null for the whole handoff. Most methods treat null as no regional transfer in progress.
     */
    private static volatile RegionalFrame.Handoff handoff;
    private static volatile ConnectScreen connecting;
    /**
     * source is the proxy connection that ordered the handoff, active is the login being made, and
     * retired is an earlier active login being replaced. preserve and onDisconnect recognise all
     * three.
     */
    private static volatile Connection source;
    private static volatile Connection active;
    private static volatile Connection retired;
    /**
     * Nonce of the current round. Opcode 6 and connect both use it.
     */
    private static long nonce;
    private static long connectDeadline;
    private static boolean fallback;
    private static boolean recovering;
    /**
     * At least 3.5 s between two connects to the same endpoint.
     */
    private static final long RECONNECT_SPACING = TimeUnit.MILLISECONDS.toNanos(3500);
    /**
     * Insertion-ordered and capped at 16, so the earliest inserted endpoint is evicted first.
     * Entries older than five minutes are dropped when a connect is queued.
     */
    private static final Map<RegionalFrame.Endpoint, Long> lastConnections = new LinkedHashMap<>();
    private static RegionalFrame.Endpoint queuedEndpoint;
    private static RegionalFrame.Endpoint connectionEndpoint;
    private static long queuedAt;

    private RegionalControl() {}

    public static void receive(Connection connection, byte[] bytes) {
        if (!NetworkAccess.permits(connection)) return;
        // Decoding and every state change move to the client thread, and permission is checked
        // again there because the connection may have changed meanwhile.
        Minecraft.m_91087_().execute(() -> apply(connection, bytes));
    }

    private static void apply(Connection connection, byte[] bytes) {
        if (!NetworkAccess.permits(connection)) return;
        RegionalFrame frame;
        try {
            frame = RegionalFrame.decode(bytes);
        } catch (IllegalArgumentException ignored) {
            LogUtils.getLogger().warn("Rejected invalid ProgressiveVelocity regional message");
            return;
        }
        // Opcode 6 skips the isPreparing check. It is accepted only from the active connection,
        // with the current nonce and an empty payload.
        if (frame.opcode() == 6) {
            if (handoff != null && connection == active
                    && frame.nonce() == nonce && frame.payload().length == 0) {
                TransferControl.regionalConfirmed(connection, nonce);
            }
            return;
        }
        // Every other opcode needs TransferControl to be preparing this connection with this
        // frame's nonce.
        if (!TransferControl.isPreparing(connection, frame.nonce())) return;
        try {
            if (frame.opcode() == 1 && measuring == null) {
                endpoints = RegionalFrame.endpoints(frame.payload());
                // RegionalTrust vets the advertised endpoints for this connection before any probe
                // is sent. A refusal cancels the transfer.
                if (!RegionalTrust.permits(connection, endpoints)) {
                    LogUtils.getLogger()
                            .warn("Regional transfers are not permitted for this server address");
                    TransferControl.cancel();
                    return;
                }
                nonce = frame.nonce();
                ProbeScope scope = new ProbeScope();
                probeOwner = connection;
                probes = scope;
                // One async measurement per endpoint. The probe loop in measure stops early once
                // preparation ends.
                List<CompletableFuture<RegionalFrame.Measurement>> measurements = endpoints.stream()
                        .map(endpoint -> CompletableFuture.supplyAsync(
                                () -> measure(connection, frame.nonce(), endpoint, scope), PROBES))
                        .toList();
                // The round ends when all probes finish or after 9 seconds. Either way the report
                // is built on the client thread.
                measuring = CompletableFuture.allOf(measurements.toArray(CompletableFuture[]::new))
                        .orTimeout(9, TimeUnit.SECONDS)
                        .whenComplete((ignored, failure) -> Minecraft.m_91087_().execute(() -> {
                            if (!TransferControl.isPreparing(connection, frame.nonce())) return;
                            // Keeps the advertised order. Each endpoint gets the first successful
                            // finished result with the same id, or (id, -1, 0). With endpoints a
                            // and b where only a answered in time, the report is [a's result, (b,
                            // -1, 0)].
                            List<RegionalFrame.Measurement> result = endpoints.stream()
                                    .map(endpoint -> measurements.stream()
                                            .filter(future -> future.isDone()
                                                    && !future.isCompletedExceptionally())
                                            .map(CompletableFuture::join)
                                            .filter(value -> value.id().equals(endpoint.id()))
                                            .findFirst()
                                            .orElse(new RegionalFrame.Measurement(
                                                    endpoint.id(), -1, 0)))
                                    .toList();
                            send(connection, new RegionalFrame(2, frame.nonce(),
                                    RegionalFrame.measurements(result)));
                        }));
            } else if (frame.opcode() == 3 && handoff == null) {
                RegionalFrame.Handoff plan = RegionalFrame.handoff(frame.payload());
                // Both endpoints must appear in the list from opcode 1. Without an earlier opcode
                // 1 the list is empty, so this always throws and the transfer is cancelled.
                if (!endpoints.contains(plan.target()) || !endpoints.contains(plan.fallback())) {
                    throw new IllegalArgumentException("Handoff endpoint was not advertised by this proxy");
                }
                handoff = plan;
                nonce = frame.nonce();
                active = connection;
                source = connection;
                recovering = false;
                fallback = false;
                // The proxy connection's open time counts as the last connect to the fallback, so
                // a fallback reconnect waits at least 3.5 s after it. An open time of 0 is
                // skipped.
                long openedAt = ConnectionMetadata.openedAt(connection);
                if (openedAt != 0) rememberConnection(plan.fallback(), openedAt);
                // Only queued here; tickConnector connects once queuedAt is reached.
                queueConnect(plan.target());
            }
        } catch (IllegalArgumentException | RejectedExecutionException ignored) {
            LogUtils.getLogger().warn("Unable to prepare regional routing");
            TransferControl.cancel();
        }
    }

    private static RegionalFrame.Measurement measure(
            Connection connection,
            long expectedNonce,
            RegionalFrame.Endpoint endpoint,
            ProbeScope scope) {
        // The middle of three sorted samples is the first figure and max minus min is the second,
        // each capped at 5000. Samples 40, 120 and 55 sort to 40, 55, 120, giving 55 and 80.
        long[] samples = new long[3];
        try {
            for (int i = 0; i < samples.length; i++) {
                // Checked before each probe, so a cancelled transfer stops probing and reports
                // (id, -1, 0).
                if (!NetworkAccess.permits(connection)
                        || !TransferControl.isPreparing(connection, expectedNonce)) {
                    return new RegionalFrame.Measurement(endpoint.id(), -1, 0);
                }
                samples[i] = StatusProbe.probe(
                                endpoint.host(), endpoint.port(), endpoint.host(), 763, 1000, scope)
                        .rttMillis();
            }
            Arrays.sort(samples);
            return new RegionalFrame.Measurement(endpoint.id(), (int) Math.min(5000, samples[1]),
                    (int) Math.min(5000, samples[2] - samples[0]));
        } catch (IOException | IllegalArgumentException failed) {
            return new RegionalFrame.Measurement(endpoint.id(), -1, 0);
        }
    }

    private static void rememberConnection(RegionalFrame.Endpoint endpoint, long time) {
        Long previous = lastConnections.get(endpoint);
        // A new endpoint added to a full map of 16 evicts the earliest inserted key. An existing
        // endpoint keeps the later of its two times.
        if (previous == null && lastConnections.size() >= 16)
            lastConnections.remove(lastConnections.keySet().iterator().next());
        lastConnections.put(endpoint, previous == null ? time : Math.max(previous, time));
    }

    private static void queueConnect(RegionalFrame.Endpoint endpoint) {
        long now = System.nanoTime();
        lastConnections.entrySet().removeIf(entry ->
                now - entry.getValue() > TimeUnit.MINUTES.toNanos(5));
        queuedEndpoint = endpoint;
        Long previous = lastConnections.get(endpoint);
        // The earliest start is now, or 3.5 s after the last connect to this endpoint. A connect 1
        // s ago gives a 2.5 s wait.
        queuedAt = previous == null ? now : Math.max(now, previous + RECONNECT_SPACING);
    }

    private static void connect(RegionalFrame.Endpoint endpoint) {
        Minecraft client = Minecraft.m_91087_();
        // While the transfer can still be cancelled, TransferControl.handoff must accept source
        // and nonce, otherwise nothing connects.
        if (TransferControl.canCancel() && !TransferControl.handoff(source, nonce)) return;
        abortConnector();
        Connection old = active;
        // A previous active login other than source becomes retired so its disconnect is still
        // recognised. active stays null until loginConnection adopts the new login.
        if (old != null && old != source) retired = old;
        active = null;
        long now = System.nanoTime();
        connectionEndpoint = endpoint;
        rememberConnection(endpoint, now);
        // tickConnector checks this 45 s deadline and fails the handoff with a timeout reason.
        connectDeadline = now + TimeUnit.SECONDS.toNanos(45);
        if (old != null && old.m_129536_())
            old.m_129507_(Component.m_237115_("progressivevelocity.transfer.handoff"));
        // IPv6 literals contain colons, so they are bracketed for the port suffix: host ::1 with
        // port 25565 becomes [::1]:25565.
        String address = (endpoint.host().contains(":")
                ? "[" + endpoint.host() + "]" : endpoint.host()) + ":" + endpoint.port();
        ConnectScreen.m_278792_(new TitleScreen(), client, ServerAddress.m_171864_(address),
                new ServerData("Exampleland " + endpoint.id().toUpperCase(Locale.ROOT), address, false),
                false);
    }

    public static void loginConnection(Connection connection) {
        ConnectScreen screen = connecting;
        // Adopts only the connection created by the ConnectScreen that loading recorded during a
        // handoff.
        if (handoff == null || screen == null
                || ((ConnectScreenAccessor) screen).progressivevelocity$getConnection() != connection) return;
        active = connection;
        // moveConnection runs later on the client thread, and only if this login is still active
        // and the handoff still exists.
        Minecraft.m_91087_().execute(() -> {
            if (active == connection && handoff != null) TransferControl.moveConnection(connection);
        });
    }

    public static Connection hiddenLoginConnection() {
        Connection connection = active;
        ConnectScreen screen = connecting;
        // Returns the active login only while m_129536_ is true, it belongs to the recorded screen
        // and its listener is still a ClientHandshakePacketListenerImpl. Otherwise it returns
        // null.
        return handoff != null && screen != null && connection != null && connection.m_129536_()
                && ((ConnectScreenAccessor) screen).progressivevelocity$getConnection() == connection
                && connection.m_129538_() instanceof ClientHandshakePacketListenerImpl
                ? connection
                : null;
    }

    public static byte[] claim(Connection connection, byte[] bytes) {
        if (!NetworkAccess.eligible(connection)) return null;
        try {
            RegionalFrame request = RegionalFrame.decode(bytes);
            // Only an empty opcode 4 from the active connection during a handoff is answered. The
            // reply reuses the request's nonce and carries the fallback ticket once fallback is
            // set, otherwise the target ticket.
            if (request.opcode() != 4 || request.payload().length != 0
                    || handoff == null || active != connection) return null;
            return new RegionalFrame(5, request.nonce(),
                    RegionalFrame.ticket(fallback ? handoff.fallbackTicket() : handoff.ticket())).encode();
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    static boolean loading(Screen requested) {
        if (handoff == null) return false;
        // During a handoff, a requested ConnectScreen becomes the tracked connector and a
        // DisconnectedScreen becomes a connection failure.
        if (requested instanceof ConnectScreen screen) {
            connecting = screen;
            return true;
        }
        if (requested instanceof DisconnectedScreen) {
            failure(Component.m_237115_("progressivevelocity.transfer.connection_failed"));
            return true;
        }
        return false;
    }

    static void tickConnector() {
        if (queuedEndpoint != null) {
            // Until queuedAt passes, the deadline and screen checks below are skipped too.
            if (System.nanoTime() < queuedAt) return;
            RegionalFrame.Endpoint endpoint = queuedEndpoint;
            queuedEndpoint = null;
            connect(endpoint);
        }
        ConnectScreen screen = connecting;
        Minecraft client = Minecraft.m_91087_();
        if (handoff != null && System.nanoTime() > connectDeadline) {
            failure(Component.m_237115_("progressivevelocity.transfer.timeout"));
        } else if (screen != null && client.m_91403_() == null
                && ((MinecraftAccessor) client).progressivevelocity$getPendingConnection()
                        != ((ConnectScreenAccessor) screen).progressivevelocity$getConnection()) {
            screen.m_86600_();
        }
    }

    public static boolean onDisconnect(Connection connection, Component reason) {
        RegionalFrame.Handoff disconnectedHandoff = handoff;
        if (disconnectedHandoff == null) return false;
        // Returns true for any of the three handoff connections. Only losing the active one leads
        // to failure, and only if the same handoff and active login still hold when the task runs.
        if (connection != source && connection != active && connection != retired) return false;
        if (connection == active) Minecraft.m_91087_().execute(() -> {
            if (handoff == disconnectedHandoff && connection == active) failure(reason);
        });
        return true;
    }

    static boolean returning() {
        return handoff != null && fallback;
    }

    static boolean preserve(Connection connection) {
        return handoff != null && (connection == source || connection == active || connection == retired);
    }

    private static void failure(Component reason) {
        // recovering stops repeated failures from queueing more than one recovery.
        if (handoff == null || recovering) return;
        RegionalFrame.Handoff failedHandoff = handoff;
        recovering = true;
        // The failed endpoint counts as just connected, so a retry to it waits for the spacing.
        if (connectionEndpoint != null) rememberConnection(connectionEndpoint, System.nanoTime());
        Minecraft.m_91087_().execute(() -> {
            if (handoff != failedHandoff) return;
            // The first failure switches to the fallback and clears recovering, so a later
            // fallback failure is handled. A second failure leaves recovering set and passes the
            // reason to TransferControl.failRegional.
            if (!fallback) {
                fallback = true;
                if (active != null && active != source) retired = active;
                active = null;
                abortConnector();
                LogUtils.getLogger().warn(
                        "Regional connection failed. Returning to the hub through the original proxy");
                queueConnect(handoff.fallback());
                recovering = false;
            } else {
                abortConnector();
                TransferControl.failRegional(reason);
            }
        });
    }

    private static void abortConnector() {
        ConnectScreen screen = connecting;
        // Cleared first, so the next ConnectScreen that loading sees is recorded fresh.
        connecting = null;
        if (screen == null) return;
        ConnectScreenAccessor access = (ConnectScreenAccessor) screen;
        access.progressivevelocity$setAborted(true);
        ChannelFuture future = access.progressivevelocity$getChannelFuture();
        // An unfinished connect attempt is cancelled, and an open connection from the screen is
        // disconnected with the handoff reason.
        if (future != null && !future.isDone()) future.cancel(true);
        Connection connection = access.progressivevelocity$getConnection();
        if (connection != null && connection.m_129536_())
            connection.m_129507_(Component.m_237115_("progressivevelocity.transfer.handoff"));
    }

    static void abort() {
        abortConnector();
        if (active != null && active.m_129536_())
            active.m_129507_(Component.m_237115_("connect.aborted"));
    }

    static void cancelProbes(Connection connection) {
        // Closes only probes started for this connection.
        if (probeOwner != connection) return;
        ProbeScope scope = probes;
        if (scope != null) scope.close();
    }

    static void clear() {
        if (probes != null) probes.close();
        probes = null;
        probeOwner = null;
        // Cancelled without interrupting. nonce, connectDeadline and lastConnections are kept, so
        // reconnect spacing carries into the next transfer.
        if (measuring != null) measuring.cancel(false);
        measuring = null;
        endpoints = List.of();
        handoff = null;
        connecting = null;
        retired = null;
        active = null;
        source = null;
        recovering = false;
        fallback = false;
        connectionEndpoint = null;
        queuedEndpoint = null;
        queuedAt = 0;
    }

    private static void send(Connection connection, RegionalFrame frame) {
        if (!NetworkAccess.permits(connection)) return;
        FriendlyByteBuf data = new FriendlyByteBuf(
                Unpooled.wrappedBuffer(frame.encode()));
        // data::release is passed as the send listener's callback.
        connection.m_243124_(
                new ServerboundCustomPayloadPacket(CHANNEL, data),
                PacketSendListener.m_243092_(data::release));
    }
}
