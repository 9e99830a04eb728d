/*
 * Handles a Forge reset request from the server so the same connection can return to a fresh login
 * handshake. setup finds Forge's handshake channel and a private reply-context constructor by
 * reflection and registers the reset packet. handle pauses reads and hands two steps to
 * ResetSequence. prepareLogin clears the world and installs a new handshake listener. acknowledge
 * strips Forge pipeline filters, switches to the login protocol and replies. A channel attribute
 * keeps resets on one connection from overlapping.
 */
package com.zenvotec.progressivevelocity.reset;

import com.zenvotec.progressivevelocity.DebugLog;
import com.zenvotec.progressivevelocity.client.ConnectionMetadata;
import com.zenvotec.progressivevelocity.client.HubControl;
import com.zenvotec.progressivevelocity.client.NetworkAccess;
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
import net.minecraft.client.multiplayer.ServerData;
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
     * Netty channel attribute marking a reset in progress: null means idle and TRUE means busy. It
     * is cleared when the sequence completes, whether or not it failed.
     */
    private static final AttributeKey<Boolean> RESETTING =
            AttributeKey.valueOf("progressivevelocity:resetting");

    /**
     * Set only by setup, before the packet handler is registered, so handle and acknowledge only
     * run once both fields are filled.
     */
    private static SimpleChannel handshake;
    private static Constructor<NetworkEvent.Context> replyContext;
    /**
     * Volatile so a read on another thread sees the value written at the end of setup; it stays
     * false if setup returns early or fails.
     */
    private static volatile boolean ready;

    private ClientReset() {
    }

    /**
     * True when reset support was registered during setup and network access permits a login.
     */
    public static boolean isReady() {
        return ready && NetworkAccess.loginEligible();
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // With the standalone reset mod loaded this class registers nothing, so ready stays false
        // and isReady reports false.
        if (ModList.get().isLoaded("clientresetpacket")) {
            LogUtils.getLogger().warn("Standalone Forge Client Reset Packet is installed; ProgressiveVelocity reset support is disabled");
            return;
        }

        // A missing field or constructor jumps to the catch before ready is set, so even a partial
        // lookup leaves reset support off.
        try {
            Field channel = NetworkConstants.class.getDeclaredField("handshakeChannel");
            channel.setAccessible(true);
            handshake = (SimpleChannel) channel.get(null);

            replyContext = NetworkEvent.Context.class.getDeclaredConstructor(
                    Connection.class, NetworkDirection.class, int.class);
            replyContext.setAccessible(true);

            ResetPacket.register(handshake, ClientReset::handle);
            ready = true;
            LogUtils.getLogger().info("ProgressiveVelocity reset support registered");
        } catch (ReflectiveOperationException exception) {
            LogUtils.getLogger().error("ProgressiveVelocity reset support is unavailable; ordinary connections remain unchanged", exception);
        }
    }

    private static void handle(ResetPacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        Connection connection = context.getNetworkManager();
        // Marked as handled before any check, so a packet rejected below still counts as consumed.
        context.setPacketHandled(true);
        if (!NetworkAccess.permits(connection)) return;
        DebugLog.log("Reset requested in {}, current connection {}, connected {}",
                context.getDirection(), HubControl.SESSION.isCurrent(connection), connection.m_129536_());

        // Only the two server-to-client directions are accepted; any other direction calls
        // m_129507_ with an error message and stops.
        if (context.getDirection() != NetworkDirection.LOGIN_TO_CLIENT
                && context.getDirection() != NetworkDirection.PLAY_TO_CLIENT) {
            connection.m_129507_(Component.m_237113_("Invalid reset packet direction"));
            return;
        }
        // Never let a second, overlapping reset start in parallel with the first one.
        if (!connection.channel().attr(RESETTING).compareAndSet(null, Boolean.TRUE)) {
            DebugLog.log("Rejected overlapping reset");
            connection.m_129507_(Component.m_237113_("ProgressiveVelocity received an overlapping reset"));
            return;
        }
        LogUtils.getLogger().info("ProgressiveVelocity received Forge reset");

        // Pause inbound reads until the game thread has prepared the reset.
        connection.channel().config().setAutoRead(false);
        DebugLog.log("Inbound reads paused, waiting for game thread reset preparation");

        EventLoop network = connection.channel().eventLoop();
        ResetSequence.start(
                Minecraft.m_91087_(), network,
                () -> prepareLogin(connection),
                () -> acknowledge(connection))
                .whenComplete((ignored, failure) -> {
                    // The busy flag is cleared first on every outcome, so a later reset can start
                    // even after a failure. The error message is sent only while m_129536_ still
                    // reports true.
                    connection.channel().attr(RESETTING).set(null);
                    if (failure != null) DebugLog.log("Reset sequence failed", failure);
                    if (failure != null && connection.m_129536_()) {
                        LogUtils.getLogger().error("Forge reset failed", failure);
                        connection.m_129507_(Component.m_237113_("ProgressiveVelocity could not reset this connection"));
                    }
                });
    }

    private static void acknowledge(Connection connection) {
        // Returns without throwing when the connection no longer passes NetworkAccess.permits, so
        // this step raises no exception in that case.
        if (!NetworkAccess.permits(connection)) {
            DebugLog.log("Skipped reset acknowledgment because the connection closed");
            return;
        }
        try {
            ChannelPipeline pipeline = connection.channel().pipeline();
            // Each filter is removed only if present, so a pipeline that already lacks them is
            // left as it is.
            for (String name : new String[]{"forge:forge_fixes", "forge:vanilla_filter"}) {
                if (pipeline.get(name) != null) {
                    pipeline.remove(name);
                    DebugLog.log("Removed reset pipeline filter {}", name);
                }
            }

            // Restore the login channels and protocol before acknowledging.
            NetworkHooks.registerClientLoginChannel(connection);
            connection.m_129498_(ConnectionProtocol.LOGIN);
            DebugLog.log("Login protocol restored, auto read {}", connection.channel().config().isAutoRead());

            // The context comes from the private constructor found in setup, with the direction
            // fixed to LOGIN_TO_CLIENT whichever direction the reset arrived in.
            handshake.reply(new HandshakeMessages.C2SAcknowledge(),
                    replyContext.newInstance(connection, NetworkDirection.LOGIN_TO_CLIENT, 98));
            LogUtils.getLogger().info("ProgressiveVelocity reset complete");
        } catch (ReflectiveOperationException exception) {
            // Reflection failures are rethrown unchecked, so the step fails rather than returning
            // as if the reply had been sent.
            throw new IllegalStateException("Cannot acknowledge Forge reset", exception);
        }
    }

    private static void prepareLogin(Connection connection) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientPacketListener existing = minecraft.m_91403_();
        MinecraftAccessor accessor = (MinecraftAccessor) minecraft;
        // Proceeds only if the connection passes permits and ownsConnection accepts it. That check
        // is given the current play connection (null when there is no listener), the pending
        // connection, and whether the hub session is current for this connection.
        if (!NetworkAccess.permits(connection)
                || !ResetSequence.ownsConnection(connection,
                        existing == null ? null : existing.m_104910_(),
                        accessor.progressivevelocity$getPendingConnection(),
                        HubControl.SESSION.isCurrent(connection))) {
            throw new IllegalStateException("Reset no longer owns the client connection");
        }
        // Server data is captured before the cleanup below and reused for the new handshake
        // listener.
        ServerData server = ConnectionMetadata.serverData(connection, minecraft.m_91089_());
        ServerPackAccessor packs = (ServerPackAccessor) minecraft.m_247489_();
        Pack pendingPack = packs.progressivevelocity$getServerPack();
        DebugLog.log("Preparing reset, world present {}, server pack present {}",
                minecraft.f_91073_ != null, pendingPack != null);
        // Hide the server pack during world cleanup and put it back afterwards.
        packs.progressivevelocity$setServerPack(null);
        try {
            // revertToFrozen runs only when f_91073_ is null. The finally restores the saved pack
            // even if m_91320_ throws.
            if (minecraft.f_91073_ == null) GameData.revertToFrozen();
            minecraft.m_91320_(new GenericDirtMessageScreen(Component.m_237115_("connect.negotiating")));
        } finally {
            packs.progressivevelocity$setServerPack(pendingPack);
        }
        // Checked again because the connection or hub session may have changed while m_91320_ ran;
        // the new listener is installed only if both still hold.
        if (!NetworkAccess.permits(connection) || !HubControl.SESSION.isCurrent(connection)) {
            throw new IllegalStateException("Reset connection changed during world cleanup");
        }
        connection.m_129505_(new ClientHandshakePacketListenerImpl(connection, minecraft, server, null, true, null, status -> {
        }));
        // Recorded as the client's pending connection only after the new handshake listener is set
        // on it.
        accessor.progressivevelocity$setPendingConnection(connection);
        DebugLog.log("Login listener restored, wire mode {}", HubControl.SESSION.wireMode(connection));
    }
}
