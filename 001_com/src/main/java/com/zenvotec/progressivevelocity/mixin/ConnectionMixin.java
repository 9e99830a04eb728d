/*
 * Filters what a game connection sends and tears down client hub state when it disconnects. Before
 * a packet leaves a connection that NetworkAccess permits, the send hook drops movement and
 * player-command packets while TransferControl blocks gameplay. It drops action, use, interact,
 * container-click and swing packets while TransferControl blocks interaction. It also drops custom
 * payloads that HubPayloads rejects for the hub of the session's wire mode. On disconnect,
 * NetworkAccess is closed for every connection, but the other client systems and the hub session
 * are reset only when this connection is the current session.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.DebugLog;
import com.zenvotec.progressivevelocity.client.ChatAnimationClient;
import com.zenvotec.progressivevelocity.client.HubControl;
import com.zenvotec.progressivevelocity.client.HubGlow;
import com.zenvotec.progressivevelocity.client.NetworkAccess;
import com.zenvotec.progressivevelocity.client.NicknameDisplay;
import com.zenvotec.progressivevelocity.client.TransferControl;
import com.zenvotec.progressivevelocity.protocol.HubPayloads;
import com.mojang.logging.LogUtils;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.network.protocol.game.ServerboundSwingPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Connection.class)
public abstract class ConnectionMixin {
    /**
     * Set the first time a payload is filtered on this connection, so the info line below is
     * logged at most once per connection instead of once for every dropped packet.
     */
    @Unique
    private boolean progressivevelocity$reportedPayloadFilter;

    /**
     * Runs at the head of send and may cancel it, so a cancelled packet is never written. The
     * checks go in a fixed order: the access gate, then transfer blocking, then payload filtering.
     */
    @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;Lnet/minecraft/network/PacketSendListener;)V",
            at = @At("HEAD"), cancellable = true)
    private void progressivevelocity$hubPayloads(Packet<?> packet, PacketSendListener listener, CallbackInfo callback) {
        Connection connection = (Connection) (Object) this;
        // Connections that NetworkAccess does not permit are left alone, and none of the filtering
        // below applies to them.
        if (!NetworkAccess.permits(connection)) {
            return;
        }

        if ((TransferControl.blocksGameplay(connection) && (packet instanceof ServerboundMovePlayerPacket
                || packet instanceof ServerboundPlayerCommandPacket))
                || (TransferControl.blocksInteraction(connection) && (packet instanceof ServerboundPlayerActionPacket
                || packet instanceof ServerboundUseItemPacket
                || packet instanceof ServerboundUseItemOnPacket
                || packet instanceof ServerboundInteractPacket
                || packet instanceof ServerboundContainerClickPacket
                || packet instanceof ServerboundSwingPacket))) {
            // Cancelling stops the send. A non-null listener is still called here, even though
            // nothing was written.
            callback.cancel();
            if (listener != null)
                listener.m_243096_();
            return;
        }

        // Each custom payload is checked against the hub value of the wire mode that the session
        // holds for this connection. It uses a value read from the payload packet, and anything
        // not allowed is dropped the same way as above.
        if (packet instanceof ServerboundCustomPayloadPacket payload
                && !HubPayloads.allowed(HubControl.SESSION.wireMode(this).hub(), payload.m_179589_())) {
            if (!progressivevelocity$reportedPayloadFilter) {
                progressivevelocity$reportedPayloadFilter = true;
                LogUtils.getLogger().info("ProgressiveVelocity filtering mod play payloads for negotiated hub");
            }
            callback.cancel();
            if (listener != null)
                listener.m_243096_();
        }
    }

    /**
     * Injected at the head of disconnect, so this cleanup runs before the connection's own
     * shutdown code.
     */
    @Inject(method = "disconnect", at = @At("HEAD"))
    private void norrania$clear(Component text, CallbackInfo callback) {
        // Closed before the session check, so access state is released for every connection, not
        // only the current hub one.
        NetworkAccess.close((Connection) (Object) this);

        // A connection that is not the current session returns here, which keeps it from resetting
        // the client-wide systems below.
        if (!HubControl.SESSION.isCurrent(this)) {
            return;
        }

        DebugLog.log("Connection closing, current hub session {}", HubControl.SESSION.isCurrent(this));
        TransferControl.disconnected((Connection) (Object) this);
        ChatAnimationClient.close((Connection) (Object) this);
        NicknameDisplay.close((Connection) (Object) this);
        HubGlow.close((Connection) (Object) this);
        // The session is cleared last, so each close call above still runs while this connection
        // counts as current.
        HubControl.SESSION.disconnected(this);
    }
}
