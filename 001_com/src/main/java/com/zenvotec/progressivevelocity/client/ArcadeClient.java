/*
 * Runs the client side of two arcade games over custom payload channels. A static Endpoint per
 * game records which connection registered the game and launch channels, the launch nonce and the
 * ArcadeClient waiting for a server offer. Each instance plays a locally seeded model and sends
 * START; a matching OFFER that arrives before play begins reseeds the model and makes the run
 * ranked, and the finished run is sent as FINISH with its ticks and inputs. Handlers for network
 * events move their work onto the client thread, where all endpoint state is changed.
 */
package com.zenvotec.progressivevelocity.client;

import com.norrania.arcade.ArcadeGame;
import com.norrania.arcade.ArcadeModel;
import com.norrania.creeper.CreeperRunLaunch;
import com.norrania.creeper.CreeperRunWire;

import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Random;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;

public final class ArcadeClient {
    private static final class Endpoint {
        final ArcadeGame game;
        final ResourceLocation channel;
        final ResourceLocation launchChannel;
        /**
         * The connection that registered the game channel; send() only uses this one.
         */
        Connection supported;
        /**
         * The connection that registered the launch channel, whose OPEN messages must echo nonce.
         */
        Connection launchConnection;
        UUID nonce;
        ArcadeClient pending;

        Endpoint(ArcadeGame game) {
            this.game = game;
            channel = ResourceLocation.parse(game.channel());
            launchChannel = ResourceLocation.parse(game.launchChannel());
        }

        /**
         * Returns false, sending nothing, when the network is inactive, there is no listener, the
         * listener's connection is not supported, or m_129536_ reports false.
         */
        boolean send(CreeperRunWire packet) {
            var listener = Minecraft.m_91087_().m_91403_();
            if (!NetworkAccess.active() || listener == null || listener.m_104910_() != supported
                    || !supported.m_129536_()) return false;
            payload(supported, channel, packet.encode());
            return true;
        }
    }

    /**
     * Shared by every instance, so only one pending game per kind waits for an offer at a time.
     */
    private static final EnumMap<ArcadeGame, Endpoint> ENDPOINTS = new EnumMap<>(ArcadeGame.class);
    static {
        for (var game : new ArcadeGame[]{ArcadeGame.FLAPPY_CHICKEN, ArcadeGame.MINECART}) {
            ENDPOINTS.put(game, new Endpoint(game));
        }
    }
    private final Endpoint endpoint;
    private ArcadeModel model;
    private ClientPacketListener owner;
    private UUID request;
    private UUID token;
    private boolean submitted;
    private boolean closed;
    private int best;

    ArcadeClient(LoadingGame game) {
        // Every LoadingGame other than FLAPPY_CHICKEN maps to MINECART.
        endpoint = ENDPOINTS.get(game == LoadingGame.FLAPPY_CHICKEN
                ? ArcadeGame.FLAPPY_CHICKEN : ArcadeGame.MINECART);
        reset();
    }

    /**
     * Starts an unranked run with a random seed and takes over endpoint.pending from any earlier
     * game; if START cannot be sent yet, channelRegistration re-sends it once the channel appears.
     */
    private void reset() {
        model = ArcadeModel.create(endpoint.game, new Random().nextLong());
        token = null;
        submitted = false;
        request = UUID.randomUUID();
        owner = Minecraft.m_91087_().m_91403_();
        endpoint.pending = this;
        endpoint.send(CreeperRunWire.request(CreeperRunWire.START, request, 1));
    }

    ArcadeModel model() {
        return model;
    }

    int best() {
        // Includes the score of the run in progress.
        return Math.max(best, model.score());
    }

    boolean ranked() {
        return token != null;
    }

    void input(int action) {
        if (closed) return;
        // Input on a finished run submits it, records the best score and starts a new run.
        if (model.finished()) {
            submit();
            best = best();
            reset();
        } else {
            model.input(action);
        }
    }

    void advance(double seconds) {
        if (!closed) {
            model.advance(seconds);
            if (model.finished()) submit();
        }
    }

    void close() {
        if (!closed) {
            submit();
            closed = true;
            if (endpoint.pending == this) endpoint.pending = null;
        }
    }

    /**
     * A run is submitted at most once, and only if it was ranked, lasted at least one tick and the
     * same listener is still connected; submitted takes send's result, so a failed send can be
     * retried later.
     */
    private void submit() {
        if (submitted || token == null || model.ticks() == 0
                || Minecraft.m_91087_().m_91403_() != owner) return;
        submitted = endpoint.send(new CreeperRunWire(1,
                CreeperRunWire.FINISH, token, 0L, model.ticks(), model.inputs()));
    }

    private static void payload(Connection connection, ResourceLocation channel, byte[] bytes) {
        var data = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        // The buffer's release is handed to the send listener instead of being done here.
        connection.m_243124_(new ServerboundCustomPayloadPacket(channel, data),
                PacketSendListener.m_243092_(data::release));
    }

    public static boolean handles(ResourceLocation channel) {
        for (var endpoint : ENDPOINTS.values()) {
            if (endpoint.channel.equals(channel) || endpoint.launchChannel.equals(channel)) return true;
        }
        return false;
    }

    /**
     * Payloads over 26 bytes are dropped, and the bytes are copied so the queued task works from
     * its own array.
     */
    public static void receive(ClientPacketListener source, ResourceLocation channel,
                               FriendlyByteBuf data) {
        // Checked on arrival and again on the client thread, since the listener may change in between.
        if (!NetworkAccess.active() || Minecraft.m_91087_().m_91403_() != source
                || data.readableBytes() > 26) return;
        var bytes = new byte[data.readableBytes()];
        data.getBytes(data.readerIndex(), bytes);
        Minecraft.m_91087_().execute(() -> {
            if (!NetworkAccess.active() || Minecraft.m_91087_().m_91403_() != source) return;
            for (var endpoint : ENDPOINTS.values()) {
                try {
                    if (endpoint.launchChannel.equals(channel)) {
                        var launch = CreeperRunLaunch.decode(bytes);
                        // OPEN is honoured only from the connection that registered the launch
                        // channel and only with the nonce sent in HELLO.
                        if (endpoint.launchConnection == source.m_104910_()
                                && launch.operation() == CreeperRunLaunch.OPEN
                                && launch.nonce().equals(endpoint.nonce)) {
                            open(endpoint.game);
                        }
                        continue;
                    }
                    if (!endpoint.channel.equals(channel)) continue;
                    var frame = CreeperRunWire.decode(bytes);
                    var game = endpoint.pending;
                    // The offer's token must equal this game's request id and arrive before play
                    // starts; the model is then replaced with one seeded by the server.
                    if (game != null && !game.closed && game.owner == source
                            && frame.version() == 1
                            && frame.opcode() == CreeperRunWire.OFFER
                            && frame.token().equals(game.request) && !game.model.started()) {
                        game.token = frame.token();
                        game.model = ArcadeModel.create(endpoint.game, frame.seed());
                        endpoint.pending = null;
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
        });
    }

    /**
     * Handles register and unregister payloads, which list NUL-separated channel names, capped at
     * Short.MAX_VALUE bytes.
     */
    public static void channelRegistration(Connection connection, String channel, FriendlyByteBuf data) {
        if (!NetworkAccess.permits(connection)
                || data.readableBytes() > Short.MAX_VALUE
                || (!channel.equals("minecraft:register") && !channel.equals("minecraft:unregister"))) return;
        var channels = data.toString(data.readerIndex(), data.readableBytes(), StandardCharsets.UTF_8);
        Minecraft.m_91087_().execute(() -> {
            var listener = Minecraft.m_91087_().m_91403_();
            if (listener == null || listener.m_104910_() != connection
                    || !NetworkAccess.active()) return;
            var enabled = channel.equals("minecraft:register");
            for (var registered : channels.split("\\x00")) {
                for (var endpoint : ENDPOINTS.values()) {
                    if (registered.equals(endpoint.game.launchChannel())) {
                        endpoint.launchConnection = enabled ? connection : null;
                        // Each registration of the launch channel gets a fresh nonce and answers
                        // with HELLO; unregistering clears both.
                        endpoint.nonce = enabled ? UUID.randomUUID() : null;
                        if (enabled) {
                            payload(connection, endpoint.launchChannel,
                                    new CreeperRunLaunch(CreeperRunLaunch.HELLO, endpoint.nonce).encode());
                        }
                    }
                    if (!registered.equals(endpoint.game.channel())) continue;
                    endpoint.supported = enabled ? connection : null;
                    // Re-send the request of a game that has not started yet now that the channel exists.
                    var pending = endpoint.pending;
                    if (enabled && pending != null && !pending.closed
                            && pending.owner == listener && pending.token == null
                            && !pending.model.started()) {
                        endpoint.send(CreeperRunWire.request(CreeperRunWire.START, pending.request, 1));
                    }
                }
            }
        });
    }

    public static void disconnected(Connection connection) {
        Minecraft.m_91087_().execute(() -> {
            for (var endpoint : ENDPOINTS.values()) {
                if (endpoint.supported == connection) endpoint.supported = null;
                if (endpoint.launchConnection == connection) {
                    endpoint.launchConnection = null;
                    endpoint.nonce = null;
                }
                // A waiting game whose listener used the closed connection can no longer receive
                // an offer.
                if (endpoint.pending != null && endpoint.pending.owner != null
                        && endpoint.pending.owner.m_104910_() == connection) {
                    endpoint.pending = null;
                }
            }
        });
    }

    public static int open(ArcadeGame game) {
        return LoadingGameScreen.open(game == ArcadeGame.FLAPPY_CHICKEN
                ? LoadingGame.FLAPPY_CHICKEN : LoadingGame.MINECART);
    }

    /**
     * Returns 0 when networking is inactive and 1 otherwise; when TOP cannot be sent, the player
     * is told in chat.
     */
    public static int top(ArcadeGame game) {
        if (!NetworkAccess.active()) return 0;
        var endpoint = ENDPOINTS.get(game);
        if (!endpoint.send(CreeperRunWire.request(CreeperRunWire.TOP, UUID.randomUUID()))
                && Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237113_(
                    game.title() + " scores are unavailable on this proxy."), false);
        }
        return 1;
    }
}
