/*
 * Runs the client side of a server-driven transfer over a custom payload channel. negotiate
 * answers the opening handshake and records the connection, and receive hands later frames to the
 * client thread. There, a preparation frame creates and shows a TransferView, and later frames
 * advance a stage used for status text. A transfer runs from preparation, through commit or
 * handoff, until clear or screenRemoved resets the static state. While a view exists, tick
 * enforces a 120-second deadline and ends the transfer once the player stands in a new, loaded
 * world. A second preparation while a view exists is refused.
 */
package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.protocol.TransferFrame;
import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;

import java.lang.ref.WeakReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;

public final class TransferControl {
    public static final ResourceLocation CHANNEL = ResourceLocation.parse("progressivevelocity:transfer");

    /**
     * Connection that last completed the handshake; apply ignores frames from any other
     * connection, and disconnected forgets it.
     */
    private static volatile Connection negotiated;
    /**
     * Connection owning the active view; after commit, moveConnection may replace it.
     */
    private static volatile Connection owner;
    private static volatile TransferView view;
    private static WeakReference<ClientLevel> previousWorld = new WeakReference<>(null);
    private static Screen previousScreen;
    private static Screen initializedHiddenScreen;
    /**
     * Nonce of the active transfer; later frames and regional confirmations must carry the same
     * value.
     */
    private static long nonce;
    /**
     * System.nanoTime value after which tick times the transfer out.
     */
    private static long deadline;
    /**
     * tickId advances once per client tick while a view exists, and tick records the last id it
     * handled, so extra calls within one tick do nothing.
     */
    private static long tickId;
    private static long lastTickId = -1L;
    /**
     * Drives stageKey: 2 connecting, 3 synchronizing, 4 entering, anything else checking.
     */
    private static int stage;
    /**
     * Set by commit or handoff; afterwards the transfer cannot be cancelled and loading screens
     * are replaced by the view.
     */
    private static boolean committed;
    private static boolean confirmed;
    /**
     * True while loadingScreen lets another screen cover the view, so retainHiddenView keeps the
     * view alive.
     */
    private static boolean hiddenForPrompt;

    private TransferControl() {
    }

    /**
     * Returns reply bytes, or null to send nothing when the connection is not eligible, not the
     * current hub session, malformed, or not opcode 1.
     */
    public static byte[] negotiate(Connection connection, byte[] bytes, int loader) {
        if (!NetworkAccess.eligible(connection) || !HubControl.SESSION.isCurrent(connection)) {
            return null;
        }
        try {
            TransferFrame frame = TransferFrame.decode(bytes);
            if (frame.opcode() != 1) {
                return null;
            }
            negotiated = connection;
            // When this connection already owns a committed view, the handshake counts as progress
            // and the stage moves to 3 on the client thread.
            Minecraft.m_91087_().execute(() -> {
                if (view != null && owner == connection && committed) {
                    stage = 3;
                }
            });
            int flags = 0x11 | 8;
            // The reply echoes the request nonce as opcode 2, with fixed flags combined with the
            // caller's loader bits.
            return new TransferFrame(2, frame.nonce(), flags | loader, "").encode();
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    public static void receive(Connection connection, byte[] bytes) {
        if (!NetworkAccess.permits(connection)) {
            return;
        }
        // Decoding and state changes run on the client thread, and apply repeats the access check
        // because access may change before the task runs.
        Minecraft.m_91087_().execute(() -> apply(connection, bytes));
    }

    private static void apply(Connection connection, byte[] bytes) {
        if (!NetworkAccess.permits(connection) || connection != negotiated || !HubControl.SESSION.isCurrent(connection)) {
            return;
        }
        TransferFrame frame;
        try {
            frame = TransferFrame.decode(bytes);
        } catch (IllegalArgumentException ignored) {
            LogUtils.getLogger().warn("Rejected invalid ProgressiveVelocity transfer message");
            return;
        }
        Minecraft client = Minecraft.m_91087_();
        // Opcode 3 starts a transfer. It is answered with 4 on success, or with 7 when a view
        // already exists, when the frame disallows preparation here, or when preparing the view
        // throws.
        if (frame.opcode() == 3) {
            if (view != null || !frame.allowsPreparation(HubControl.isHubWorld())) {
                send(connection, new TransferFrame(7, frame.nonce(), 0, ""));
                return;
            }
            try {
                TransferView prepared = TransferView.prepare(frame.text());
                // The current world and screen are saved so that a later cancel can restore the
                // hub screen if the world has not changed.
                previousWorld = new WeakReference<>(client.f_91073_);
                previousScreen = client.f_91080_;
                owner = connection;
                nonce = frame.nonce();
                stage = 1;
                committed = false;
                confirmed = false;
                hiddenForPrompt = false;
                deadline = System.nanoTime() + 120L * 1_000_000_000L;
                view = prepared;
                client.m_91152_(prepared);
                send(connection, new TransferFrame(4, nonce, 0, ""));
            } catch (RuntimeException exception) {
                LogUtils.getLogger().warn("Unable to prepare the ProgressiveVelocity transfer view", exception);
                clear(false);
                send(connection, new TransferFrame(7, frame.nonce(), 0, ""));
            }
            return;
        }
        // Every other opcode applies only to the active transfer with the same owner and nonce;
        // anything else is dropped without a reply.
        if (view == null || owner != connection || nonce != frame.nonce()) {
            return;
        }
        // Opcode 5 moves the stage forward only, up to 4; e.g. at stage 3 a value of 2 is ignored.
        if (frame.opcode() == 5 && frame.value() >= stage && frame.value() <= 4) {
            stage = frame.value();
        } else if (frame.opcode() == 6) {
            confirmed = true;
            stage = 4;
        } else if (frame.opcode() == 8 && !committed) {
            clear(true);
            if (client.f_91074_ != null) {
                client.f_91074_.m_5661_(Component.m_237115_("progressivevelocity.transfer.failed"), false);
            }
        }
    }

    public static void commit(Connection connection) {
        if (!NetworkAccess.permits(connection)) {
            return;
        }
        // When called off the client thread, commit re-posts itself through execute so that state
        // changes stay on that thread.
        if (!Minecraft.m_91087_().m_18695_()) {
            Minecraft.m_91087_().execute(() -> commit(connection));
            return;
        }
        if (owner != connection || view == null) {
            return;
        }
        committed = true;
        stage = 3;
        Minecraft.m_91087_().m_91152_(view);
    }

    public static void beginClientTick() {
        if (view != null) {
            tickId++;
        }
    }

    public static void leaveNetwork(Connection rejected) {
        Minecraft.m_91087_().execute(() -> {
            // Aborts only when the rejected connection is still the current one and access has
            // since been withdrawn.
            if (NetworkAccess.isCurrent(rejected) && !NetworkAccess.permits(rejected) && view != null) {
                RegionalControl.abort();
                clear(false);
            }
        });
    }

    public static void tick() {
        if (view == null || lastTickId == tickId) {
            return;
        }
        lastTickId = tickId;
        Minecraft client = Minecraft.m_91087_();
        RegionalControl.tickConnector();
        // Past the deadline, a committed transfer disconnects its owner with a timeout reason,
        // while an uncommitted one is cancelled and reported with opcode 7.
        if (System.nanoTime() > deadline) {
            if (committed) {
                owner.m_129507_(Component.m_237115_("progressivevelocity.transfer.timeout"));
            } else {
                cancel();
            }
            return;
        }
        // Ends the transfer once it is committed and confirmed, the client's world differs from
        // the one saved at preparation, and both checks on the player's block position pass.
        if (committed && confirmed && client.f_91073_ != null && client.f_91073_ != previousWorld.get()
                && client.f_91074_ != null && client.f_91073_.m_46805_(client.f_91074_.m_20183_())
                && client.f_91060_.m_202430_(client.f_91074_.m_20183_())) {
            clear(false);
        }
    }

    /**
     * While committed, null and loading-type screens are replaced by the view, disconnect, title
     * and server-list screens abort the transfer, and any other screen is shown over the hidden
     * view.
     */
    public static Screen loadingScreen(Screen requested) {
        if (view == null || !committed) {
            return requested;
        }
        if (requested == view || RegionalControl.loading(requested) || requested == null
                || requested instanceof ProgressScreen || requested instanceof GenericDirtMessageScreen
                || requested instanceof ReceivingLevelScreen) {
            hiddenForPrompt = false;
            // A screen replaced by the view is initialised once with the window size so it is
            // ready if shown later; initializedHiddenScreen stops this repeating for the same
            // screen.
            if (requested != null && requested != view && requested != initializedHiddenScreen) {
                initializedHiddenScreen = requested;
                Minecraft client = Minecraft.m_91087_();
                requested.m_6575_(client, client.m_91268_().m_85445_(), client.m_91268_().m_85446_());
            }
            return view;
        }
        if (requested instanceof DisconnectedScreen || requested instanceof TitleScreen
                || requested instanceof JoinMultiplayerScreen) {
            RegionalControl.abort();
            clear(false);
            return requested;
        }
        hiddenForPrompt = true;
        return requested;
    }

    /**
     * Lets the removal of the view be ignored while another screen is only covering it.
     */
    public static boolean retainHiddenView(TransferView removed) {
        return view == removed && hiddenForPrompt;
    }

    public static void tickHiddenView() {
        if (view != null && Minecraft.m_91087_().f_91080_ != view) {
            tick();
        }
    }

    /**
     * When the view itself is removed, this sends opcode 7 only if not yet committed, then drops
     * the view, owner, saved world and screens.
     */
    public static void screenRemoved(TransferView removed) {
        if (view == removed) {
            if (!committed) {
                send(owner, new TransferFrame(7, nonce, 0, ""));
            }
            view = null;
            owner = null;
            previousWorld.clear();
            previousScreen = null;
            initializedHiddenScreen = null;
            RegionalControl.clear();
        }
    }

    public static boolean blocksGameplay(Connection connection) {
        // Gameplay is blocked only after commit, interaction from preparation onward, and both
        // only for the owner connection.
        return NetworkAccess.permits(connection) && view != null && committed && owner == connection;
    }

    public static boolean blocksInteraction(Connection connection) {
        return NetworkAccess.permits(connection) && view != null && owner == connection;
    }

    public static boolean canCancel() {
        return view != null && !committed;
    }

    public static boolean returning() {
        return RegionalControl.returning();
    }

    public static String stageKey() {
        // Returning takes precedence over the stage.
        if (returning()) {
            return "progressivevelocity.transfer.returning";
        }
        return switch (stage) {
            case 2 -> "progressivevelocity.transfer.connecting";
            case 3 -> "progressivevelocity.transfer.synchronizing";
            case 4 -> "progressivevelocity.transfer.entering";
            default -> "progressivevelocity.transfer.checking";
        };
    }

    public static void cancel() {
        if (!canCancel()) {
            return;
        }
        send(owner, new TransferFrame(7, nonce, 0, ""));
        clear(true);
    }

    public static void disconnected(Connection connection) {
        // The handshake is forgotten at once; unless RegionalControl keeps the connection, a
        // transfer it owns is cleared on the client thread.
        RegionalControl.cancelProbes(connection);
        if (negotiated == connection) {
            negotiated = null;
        }
        if (RegionalControl.preserve(connection)) {
            return;
        }
        Minecraft.m_91087_().execute(() -> {
            if (owner == connection) {
                clear(false);
            }
        });
    }

    public static boolean isPreparing(Connection connection, long expected) {
        return view != null && !committed && owner == connection && nonce == expected;
    }

    /**
     * Commits a transfer that is still preparing, sets the stage to connecting and shows the view,
     * returning whether it did so.
     */
    static boolean handoff(Connection connection, long expected) {
        if (!isPreparing(connection, expected)) {
            return false;
        }
        committed = true;
        stage = 2;
        Minecraft.m_91087_().m_91152_(view);
        return true;
    }

    static void moveConnection(Connection connection) {
        // After commit, a new connection takes ownership and must be confirmed again before tick
        // ends the transfer.
        if (view != null && committed && owner != connection) {
            owner = connection;
            confirmed = false;
        }
    }

    static void regionalConfirmed(Connection connection, long expected) {
        if (view == null || owner != connection || expected != nonce) {
            return;
        }
        confirmed = true;
        stage = 4;
    }

    static void failRegional(Component reason) {
        // The owner is saved before clear sets it to null, so it can still be disconnected if open
        // before the failure screen leads back to the title.
        Connection connection = owner;
        clear(false);
        if (connection != null && connection.m_129536_()) {
            connection.m_129507_(reason);
        }
        Minecraft.m_91087_().m_91320_(new DisconnectedScreen(
                new TitleScreen(),
                Component.m_237115_("connect.failed"),
                reason));
    }

    private static void clear(boolean restoreHubScreen) {
        Minecraft client = Minecraft.m_91087_();
        TransferView old = view;
        // The hub screen is restored only when requested and only if the world is still the one
        // saved at preparation; otherwise null is passed instead.
        Screen restore = restoreHubScreen && client.f_91073_ == previousWorld.get() ? previousScreen : null;
        view = null;
        owner = null;
        previousWorld.clear();
        previousScreen = null;
        committed = false;
        confirmed = false;
        hiddenForPrompt = false;
        initializedHiddenScreen = null;
        RegionalControl.clear();
        if (old != null) {
            // The screen is replaced only when the view is showing, so a screen drawn over it
            // stays.
            if (client.f_91080_ == old) {
                client.m_91152_(restore);
            }
            old.close();
        }
    }

    private static void send(Connection connection, TransferFrame frame) {
        if (!NetworkAccess.permits(connection)) {
            return;
        }
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.wrappedBuffer(frame.encode()));
        // The wrapped buffer is released through the send listener once the packet has been sent.
        connection.m_243124_(
                new ServerboundCustomPayloadPacket(CHANNEL, data),
                PacketSendListener.m_243092_(data::release));
    }
}
