/*
 * Hooks the client network connection in three places. When the channel becomes active on a
 * client-bound connection, it inserts inbound and outbound context handlers next to the packet
 * decoder and encoder. Each handler gets suppliers that read the session's wire or world mode at
 * call time instead of a snapshot. Every outgoing custom payload is checked against
 * HubPayloads.allowed for the current wire mode and dropped when refused. On disconnect, the
 * session is told the connection is going away.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.DebugLog;
import com.zenvotec.progressivevelocity.client.HubControl;
import com.zenvotec.progressivevelocity.protocol.HubInboundContextHandler;
import com.zenvotec.progressivevelocity.protocol.HubOutboundContextHandler;
import com.zenvotec.progressivevelocity.protocol.HubPayloads;
import com.mojang.logging.LogUtils;

import io.netty.channel.ChannelHandlerContext;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketDecoder;
import net.minecraft.network.PacketEncoder;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Connection.class)
public abstract class ConnectionMixin {

    /**
     * Per-connection flag, so the filtering notice is logged once per connection instead of once
     * for every dropped payload.
     */
    @Unique
    private boolean progressivevelocity$reportedPayloadFilter;

    @Inject(method = "channelActive", at = @At("TAIL"), remap = false)
    private void progressivevelocity$installHubContext(ChannelHandlerContext context, CallbackInfo callback) {
        Connection connection = (Connection) (Object) this;
        // Only a connection whose direction is CLIENTBOUND gets the handlers.
        if (connection.getDirection() != PacketFlow.CLIENTBOUND) {
            return;
        }
        ChannelHandlerContext decoder = context.pipeline().context(PacketDecoder.class);
        // A handler is added only when the decoder or encoder is already in the pipeline;
        // otherwise that side is left unchanged.
        if (decoder != null) {
            HubInboundContextHandler.install(context.pipeline(), decoder.name(),
                    () -> HubControl.SESSION.wireMode(connection).hub());
        }
        ChannelHandlerContext encoder = context.pipeline().context(PacketEncoder.class);
        if (encoder != null) {
            HubOutboundContextHandler.install(context.pipeline(), encoder.name(),
                    () -> HubControl.SESSION.wireMode(connection).hub(),
                    () -> HubControl.SESSION.worldMode(connection).hub());
        }
    }

    /**
     * Runs at the head of send and may cancel, so a refused payload is stopped before any of the
     * original send logic runs.
     */
    @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;Lnet/minecraft/network/PacketSendListener;)V",
            at = @At("HEAD"), cancellable = true)
    private void progressivevelocity$hubPayloads(Packet<?> packet, PacketSendListener listener, CallbackInfo callback) {
        Connection connection = (Connection) (Object) this;
        if (packet instanceof ServerboundCustomPayloadPacket payload
                && !HubPayloads.allowed(HubControl.SESSION.wireMode(connection).hub(), payload.m_179589_())) {
            if (!progressivevelocity$reportedPayloadFilter) {
                progressivevelocity$reportedPayloadFilter = true;
                LogUtils.getLogger().info("ProgressiveVelocity filtering mod play payloads for negotiated hub");
            }
            callback.cancel();
            // The send listener is still called through m_243096_, so a caller waiting on this
            // send still gets its callback.
            if (listener != null) {
                listener.m_243096_();
            }
        }
    }

    /**
     * Runs before the disconnect body, while the session still reports whether this connection is
     * current for the debug line.
     */
    @Inject(method = "disconnect", at = @At("HEAD"))
    private void norrania$clear(Component reason, CallbackInfo callback) {
        Connection connection = (Connection) (Object) this;
        DebugLog.log("Connection closing, current hub session {}", HubControl.SESSION.isCurrent(connection));
        HubControl.SESSION.disconnected(connection);
    }
}
