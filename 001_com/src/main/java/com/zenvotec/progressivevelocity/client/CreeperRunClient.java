/*
 * Runs a local Creeper Run game and, when the current connection supports it, pairs each run with
 * a server-issued token and seed so the finished run can be submitted. Creating a game sends a
 * START request with a random request id and makes it the pending game. receive then accepts a
 * 26-byte OFFER whose token equals that id, if the local run has not started, and swaps in a model
 * seeded by the server. advance, jump and close drive the model and send one FINISH frame with
 * ticks and inputs once a token exists. channelRegistration tracks which connection registered
 * each channel, resends a pending request and runs the HELLO/OPEN nonce exchange, while
 * disconnected clears that state; the deferred steps run through execute.
 */
package com.zenvotec.progressivevelocity.client;

import com.norrania.creeper.CreeperRunLaunch;
import com.norrania.creeper.CreeperRunModel;
import com.norrania.creeper.CreeperRunWire;

import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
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

/** Client side of Creeper Run; ranked runs use a server-issued token and seed. */
public final class CreeperRunClient {
    /**
     * CHANNEL carries the START, OFFER, FINISH and TOP frames; OPEN_CHANNEL carries only the
     * launch handshake.
     */
    public static final ResourceLocation CHANNEL =
            ResourceLocation.parse("progressivevelocity:creeperrun");
    public static final ResourceLocation OPEN_CHANNEL =
            ResourceLocation.parse("progressivevelocity:creeper_open");
    /**
     * The nonce from the last HELLO and the connection it went out on; receiveLaunch opens the
     * game only when an OPEN echoes this nonce on that same connection.
     */
    private static volatile UUID launchNonce;
    private static volatile Connection launchConnection;
    /** The owner-bound request that may receive a server token. */
    private static CreeperRunClient pending;
    /**
     * The connection that last registered CHANNEL; send refuses every other connection, and the
     * field is null after an unregister or a disconnect.
     */
    private static volatile Connection supportedConnection;
    /**
     * Starts with an unseeded Random so the game can be played unranked; an accepted offer
     * replaces it with a server-seeded model.
     */
    private CreeperRunModel model = new CreeperRunModel(new Random());
    private UUID request;
    /**
     * Null means unranked; it is set only from an accepted OFFER and reset on replay.
     */
    private UUID token;
    private UUID player;
    private ClientPacketListener owner;
    private boolean submitted;
    private boolean closed;
    /**
     * Zero marks that there is no previous frame, so the first advance after a start, a replay or
     * suspend only records the clock.
     */
    private long lastFrame;
    /**
     * Keeps the high score across replays, because each replay builds a new model.
     */
    private int best;

    /**
     * The token request goes out as soon as a game is created.
     */
    CreeperRunClient() { request(); }
    CreeperRunModel model() { return model; }
    int best() { return Math.max(best, model.best()); }
    boolean ranked() { return token != null; }

    /** Requests a ranked token for the current connection and player. */
    private void request() {
        var minecraft = Minecraft.m_91087_();
        owner = minecraft.m_91403_();
        // On an early return, request stays null and the game plays unranked; otherwise the next
        // line assignment makes this the only game that can receive a token.
        if (!NetworkAccess.active() || owner == null || minecraft.f_91074_ == null) return;
        request = UUID.randomUUID();
        player = minecraft.f_91074_.m_20148_();
        pending = this;
        // The send result is ignored: if the channel is not registered yet, channelRegistration
        // resends START for the pending game.
        send(CreeperRunWire.request(CreeperRunWire.START, request, CreeperRunModel.RULES));
    }

    /** Advances the local simulation by the time since the previous frame. */
    void advance(long nanoTime) {
        if (closed) return;
        // For example, frames 16_666_667 ns apart advance the model by about 0.0167 seconds.
        if (lastFrame != 0L) model.advance((nanoTime - lastFrame) / 1_000_000_000.0D);
        lastFrame = nanoTime;
        // Calling this every frame after the finish still sends at most one successful frame,
        // because submit checks submitted.
        if (model.finished()) submit();
    }

    /** Restarts after a finished run and otherwise passes the jump to the model. */
    void jump() {
        if (closed) return;
        if (model.finished()) {
            // Submitting before the model is replaced sends the finished run's ticks and inputs
            // under the old token.
            submit();
            best = Math.max(best, model.best());
            // A replay starts immediately with a fresh model and a new token request.
            model = new CreeperRunModel(new Random());
            token = null;
            submitted = false;
            lastFrame = 0L;
            request();
            return;
        }
        model.jump();
    }

    /** Updates the crouch state. */
    void duck(boolean ducking) { if (!closed) model.duck(ducking); }

    /** Passes a released jump to the model. */
    void releaseJump() { if (!closed) model.releaseJump(); }

    /** Clears held controls and the frame clock. */
    void suspend() {
        // Runs even when closed; clearing lastFrame means time spent suspended is never simulated.
        model.duck(false);
        model.releaseJump();
        lastFrame = 0L;
    }

    /** Submits the run once and closes the game. */
    void close() {
        if (closed) return;
        // An unfinished run is still submitted here if it is ranked and has at least one tick.
        submit();
        closed = true;
        // Only the game that owns the pending slot clears it.
        if (pending == this) pending = null;
    }

    /** Submits one owner-bound terminal STATUS frame stamped with the server-issued token. */
    private void submit() {
        if (submitted || token == null || model.ticks() == 0) return;
        var minecraft = Minecraft.m_91087_();
        // The player must still have the id captured when the token was requested.
        if (minecraft.f_91074_ == null || !minecraft.f_91074_.m_20148_().equals(player)) return;
        // submitted becomes true only when send succeeds, so a refused send can be retried on a
        // later frame.
        submitted = send(new CreeperRunWire(CreeperRunModel.RULES,
                CreeperRunWire.FINISH, token, 0L, model.ticks(), model.inputs()));
    }

    /** Accepts only the owner-matched AUTH response for the pending request. */
    public static void receive(
            ClientPacketListener listener, FriendlyByteBuf input) {
        // The length is checked on the network thread, and getBytes copies without moving the
        // reader index, so the deferred task never touches the buffer.
        if (!NetworkAccess.active() || Minecraft.m_91087_().m_91403_() != listener
                || input.readableBytes() != 26) return;
        var data = new byte[26];
        input.getBytes(input.readerIndex(), data);
        Minecraft.m_91087_().execute(() -> {
            var game = pending;
            // Everything is checked again on the client thread, since the pending game or the
            // listener may have changed in between.
            if (game == null || game.closed || game.owner != listener
                    || Minecraft.m_91087_().m_91403_() != listener || !NetworkAccess.active()) return;
            try {
                var frame = CreeperRunWire.decode(data);
                if (frame.version() != CreeperRunModel.RULES
                        || frame.opcode() != CreeperRunWire.OFFER
                        || !frame.token().equals(game.request) || game.model.started()) return;
                game.token = frame.token();
                game.model = new CreeperRunModel(frame.seed());
                pending = null;
            } catch (IllegalArgumentException malformed) {
                // A malformed offer drops the pending slot, so this game stays unranked and no
                // later resend happens for it.
                pending = null;
            }
        });
    }

    /** Opens the game when the server echoes the current launch nonce. */
    public static void receiveLaunch(
            ClientPacketListener listener, FriendlyByteBuf input) {
        if (!NetworkAccess.active() || Minecraft.m_91087_().m_91403_() != listener
                || input.readableBytes() != CreeperRunLaunch.LENGTH) return;
        var data = new byte[CreeperRunLaunch.LENGTH];
        input.getBytes(input.readerIndex(), data);
        Minecraft.m_91087_().execute(() -> {
            if (!NetworkAccess.active() || Minecraft.m_91087_().m_91403_() != listener
                    || launchConnection != listener.m_104910_()) return;
            try {
                var proof = CreeperRunLaunch.decode(data);
                if (proof.operation() == CreeperRunLaunch.OPEN
                        && proof.nonce().equals(launchNonce)) open();
            } catch (IllegalArgumentException ignored) {
                // Malformed launch frames are ignored.
            }
        });
    }

    /** Tracks registration of the launch and game channels on a connection. */
    public static void channelRegistration(
            Connection connection, String action, FriendlyByteBuf input) {
        if (!NetworkAccess.permits(connection) || input.readableBytes() > Short.MAX_VALUE) return;
        if (!action.equals("minecraft:register") && !action.equals("minecraft:unregister")) return;
        var raw = input.toString(input.readerIndex(), input.readableBytes(), StandardCharsets.UTF_8);
        // The register payload lists channel names separated by NUL characters.
        for (var name : raw.split("\\x00")) {
            if (name.equals(OPEN_CHANNEL.toString())) {
                var registered = action.equals("minecraft:register");
                Minecraft.m_91087_().execute(() -> {
                    var listener = Minecraft.m_91087_().m_91403_();
                    if (listener == null || listener.m_104910_() != connection || !NetworkAccess.active()) return;
                    if (!registered) {
                        launchConnection = null;
                        launchNonce = null;
                        return;
                    }
                    launchConnection = connection;
                    // Each register creates a fresh nonce, which replaces the one from any earlier
                    // HELLO.
                    launchNonce = UUID.randomUUID();
                    var payload = new FriendlyByteBuf(Unpooled.wrappedBuffer(
                            new CreeperRunLaunch(CreeperRunLaunch.HELLO, launchNonce).encode()));
                    connection.m_243124_(new ServerboundCustomPayloadPacket(OPEN_CHANNEL, payload),
                            PacketSendListener.m_243092_(payload::release));
                }); continue;
            }
            if (!name.equals(CHANNEL.toString())) continue;
            // The last register or unregister message for CHANNEL decides the value.
            supportedConnection = action.equals("minecraft:register") ? connection : null;
            // Resends START for a pending game that is still unranked, unstarted and owned by this
            // connection.
            if (supportedConnection != null) Minecraft.m_91087_().execute(() -> {
                var game = pending;
                if (game != null && !game.closed && game.token == null && !game.model.started()
                        && game.owner != null && game.owner.m_104910_() == connection
                        && Minecraft.m_91087_().m_91403_() == game.owner) send(CreeperRunWire.request(CreeperRunWire.START,
                        game.request, CreeperRunModel.RULES));
            });
        }
    }

    /** Clears launch, channel and pending state bound to a closed connection. */
    public static void disconnected(Connection connection) {
        if (launchConnection == connection) {
            launchConnection = null;
            launchNonce = null;
        }
        if (supportedConnection == connection) supportedConnection = null;
        // The game keeps running, but it can no longer become ranked.
        if (pending != null && pending.owner != null && pending.owner.m_104910_() == connection) {
            pending = null;
        }
    }

    /** Sends a frame on the game channel if the current connection registered it. */
    static boolean send(CreeperRunWire frame) {
        var listener = Minecraft.m_91087_().m_91403_();
        // Frames go out only on the connection that registered CHANNEL, and only if it also passes
        // its m_129536_ check.
        if (!NetworkAccess.active() || listener == null || listener.m_104910_() != supportedConnection
                || !listener.m_104910_().m_129536_()) return false;
        var payload = new FriendlyByteBuf(Unpooled.wrappedBuffer(frame.encode()));
        listener.m_104910_().m_243124_(new ServerboundCustomPayloadPacket(CHANNEL, payload),
                PacketSendListener.m_243092_(payload::release));
        // True means the frame was handed to the connection, not that the server accepted it.
        return true;
    }

    /** Opens the Creeper Run loading game screen. */
    public static int open() { return LoadingGameScreen.open(LoadingGame.CREEPER_RUN); }

    /** Requests the shared scores from the server. */
    public static int top() {
        if (!NetworkAccess.active()) return 0;
        // The message appears only when send refuses and the player is present; the method returns
        // 1 either way once access is active.
        if (!send(CreeperRunWire.request(CreeperRunWire.TOP, UUID.randomUUID()))
                && Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().f_91074_.m_5661_(
                    Component.m_237113_("Shared Creeper Run scores are unavailable on this proxy."), false);
        }
        return 1;
    }
}
