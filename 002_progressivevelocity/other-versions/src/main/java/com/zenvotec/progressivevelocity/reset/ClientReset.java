/*
 * Handles a Forge reset message that moves a live client connection from play back to the login
 * handshake. At mod setup it uses reflection to reach Forge's handshake channel and a hidden
 * reply-context constructor, then registers ResetPacket with handle as its network-thread
 * consumer. handle claims the channel, pauses inbound reads and passes two steps to ResetSequence:
 * prepareLogin on the client thread, which checks ownership, swaps the screen and installs a login
 * listener, then acknowledge on the netty event loop, which strips filters, switches protocol and
 * replies. The per-channel RESETTING flag is cleared when the sequence finishes, whether it
 * succeeded or failed.
 */
package com.zenvotec.progressivevelocity.reset;

import com.zenvotec.progressivevelocity.DebugLog;
import com.zenvotec.progressivevelocity.client.HubControl;
import com.zenvotec.progressivevelocity.mixin.MinecraftAccessor;
import com.zenvotec.progressivevelocity.mixin.ServerPackAccessor;
import com.mojang.logging.LogUtils;

import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoop;
import io.netty.util.AttributeKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.Pack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.network.HandshakeMessages;
import net.minecraftforge.network.NetworkConstants;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.GameData;

@Mod.EventBusSubscriber(modid = "progressivevelocity", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientReset {
    /**
     * Per-channel marker set while a reset is in flight; null means idle, so compareAndSet(null,
     * true) lets only one reset claim a channel.
     */
    private static final AttributeKey<Boolean> RESETTING = AttributeKey.valueOf("progressivevelocity:resetting");
    private static SimpleChannel handshake;
    /**
     * Reflective handle on the Context constructor taking (Connection, NetworkDirection, int),
     * used by acknowledge to build the reply context.
     */
    private static Constructor<NetworkEvent.Context> replyContext;
    /**
     * Set only after registration succeeds; volatile so that readers on other threads see the
     * write.
     */
    private static volatile boolean ready;

    private ClientReset() {}

    public static boolean isReady() {
        return ready;
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        if (ModList.get().isLoaded("clientresetpacket")) {
            throw new IllegalStateException("Remove standalone Forge Client Reset Packet when using ProgressiveVelocity");
        }
        try {
            // handshakeChannel is a static field, hence field.get(null); any reflective failure
            // aborts setup and leaves ready false.
            Field field = NetworkConstants.class.getDeclaredField("handshakeChannel");
            field.setAccessible(true);
            handshake = (SimpleChannel) field.get(null);
            replyContext = NetworkEvent.Context.class.getDeclaredConstructor(
                    Connection.class, NetworkDirection.class, int.class);
            replyContext.setAccessible(true);
            ResetPacket.register(handshake, ClientReset::handle);
            ready = true;
            LogUtils.getLogger().info("ProgressiveVelocity reset support registered");
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot initialize Forge reset protocol", exception);
        }
    }

    private static void handle(ResetPacket packet, Supplier<NetworkEvent.Context> source) {
        NetworkEvent.Context context = source.get();
        Connection connection = context.getNetworkManager();
        // The packet is marked handled before any checks, so rejected packets are also consumed
        // here.
        context.setPacketHandled(true);
        DebugLog.log("Reset requested in {}, current connection {}, connected {}",
                context.getDirection(), HubControl.SESSION.isCurrent(connection), connection.m_129536_());
        // Only client-bound login or play delivery is accepted; any other direction disconnects
        // through m_129507_.
        if (context.getDirection() != NetworkDirection.LOGIN_TO_CLIENT
                && context.getDirection() != NetworkDirection.PLAY_TO_CLIENT) {
            connection.m_129507_(Component.m_237113_("Invalid reset packet direction"));
            return;
        }
        // A second reset that arrives while the flag is set disconnects, rather than running two
        // sequences on one connection.
        if (!connection.channel().attr(RESETTING).compareAndSet(null, true)) {
            DebugLog.log("Rejected overlapping reset");
            connection.m_129507_(Component.m_237113_("ProgressiveVelocity received an overlapping reset"));
            return;
        }
        LogUtils.getLogger().info("ProgressiveVelocity received Forge reset");
        // Stops netty from reading further inbound packets while the game thread prepares the
        // login state.
        connection.channel().config().setAutoRead(false);
        DebugLog.log("Inbound reads paused, waiting for game thread reset preparation");
        EventLoop network = connection.channel().eventLoop();
        // Minecraft serves as the client-thread executor, and the channel's event loop serves as
        // both the network executor and the timeout scheduler.
        ResetSequence.start(Minecraft.m_91087_(), network, () -> prepareLogin(connection),
                () -> acknowledge(connection)).whenComplete((ignored, failure) -> {
            // The flag is cleared on success, failure or timeout, so a later reset can claim the
            // channel.
            connection.channel().attr(RESETTING).set(null);
            if (failure != null) {
                DebugLog.log("Reset sequence failed", failure);
            }
            // A failure disconnects only if m_129536_ still reports true; otherwise it is only
            // written to the debug log.
            if (failure != null && connection.m_129536_()) {
                LogUtils.getLogger().error("Forge reset failed", failure);
                connection.m_129507_(Component.m_237113_("ProgressiveVelocity could not reset this connection"));
            }
        });
    }

    private static void acknowledge(Connection connection) {
        // Runs on the event loop after prepareLogin; if m_129536_ is false by then, nothing is
        // sent and the sequence still completes normally.
        if (!connection.m_129536_()) {
            DebugLog.log("Skipped reset acknowledgment because the connection closed");
            return;
        }
        try {
            ChannelPipeline pipeline = connection.channel().pipeline();
            for (String filter : new String[] {"forge:forge_fixes", "forge:vanilla_filter"}) {
                // Checked first because netty's ChannelPipeline.remove(String) throws when the
                // name is absent.
                if (pipeline.get(filter) != null) {
                    pipeline.remove(filter);
                    DebugLog.log("Removed reset pipeline filter {}", filter);
                }
            }
            NetworkHooks.registerClientLoginChannel(connection);
            // The protocol is switched to LOGIN before the acknowledgment is written.
            connection.m_129498_(ConnectionProtocol.LOGIN);
            DebugLog.log("Login protocol restored, auto read {}", connection.channel().config().isAutoRead());
            // The context carries index 98, the same id that ResetPacket registers the message
            // under.
            handshake.reply(new HandshakeMessages.C2SAcknowledge(),
                    replyContext.newInstance(connection, NetworkDirection.LOGIN_TO_CLIENT, 98));
            LogUtils.getLogger().info("ProgressiveVelocity reset complete");
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot acknowledge Forge reset", exception);
        }
    }

    private static void prepareLogin(Connection connection) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientPacketListener active = minecraft.m_91403_();
        MinecraftAccessor access = (MinecraftAccessor) minecraft;
        // Ownership is tested through ResetSequence.ownsConnection. The connection must be current
        // in the session, and it must also match the active listener's connection and the pending
        // connection wherever those exist.
        if (!connection.m_129536_() || !ResetSequence.ownsConnection(connection,
                active == null ? null : active.m_104910_(), access.progressivevelocity$getPendingConnection(),
                HubControl.SESSION.isCurrent(connection))) {
            throw new IllegalStateException("Reset no longer owns the client connection");
        }
        ServerPackAccessor packs = (ServerPackAccessor) minecraft.m_247489_();
        Pack pack = packs.progressivevelocity$getServerPack();
        DebugLog.log("Preparing reset, world present {}, server pack present {}",
                minecraft.f_91073_ != null, pack != null);
        // The server pack is hidden while the screen change and revertToFrozen run, and the
        // finally block puts it back even if either step throws.
        packs.progressivevelocity$setServerPack(null);
        try {
            // revertToFrozen runs only when f_91073_ is null, which the log above reports as no
            // world present.
            if (minecraft.f_91073_ == null) {
                GameData.revertToFrozen();
            }
            minecraft.m_91320_(new GenericDirtMessageScreen(Component.m_237115_("connect.negotiating")));
        } finally {
            packs.progressivevelocity$setServerPack(pack);
        }
        // Rechecked after the cleanup; if the connection is no longer current, the sequence fails
        // before a login listener is installed.
        if (!connection.m_129536_() || !HubControl.SESSION.isCurrent(connection)) {
            throw new IllegalStateException("Reset connection changed during world cleanup");
        }
        connection.m_129505_(new ClientHandshakePacketListenerImpl(connection, minecraft,
                minecraft.m_91089_(), null, true, null, status -> {}));
        // Recording the connection as pending means a later reset on this same connection still
        // passes the pending check in ownsConnection.
        access.progressivevelocity$setPendingConnection(connection);
        DebugLog.log("Login listener restored, wire mode {}", HubControl.SESSION.wireMode(connection));
    }
}
