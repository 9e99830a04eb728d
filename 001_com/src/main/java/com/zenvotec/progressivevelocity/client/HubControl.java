package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.DebugLog;
import com.zenvotec.progressivevelocity.protocol.HubPayloads;
import com.zenvotec.progressivevelocity.protocol.HubSession;
import com.zenvotec.progressivevelocity.protocol.ModeFrame;
import com.zenvotec.pvanish.client.NetworkScope;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Client control receiver for the dedicated ProgressiveVelocity hub session. */
public final class HubControl {
    /**
     * One session is shared by every connection; apply() decides per connection whether a
     * transition is accepted.
     */
    public static final HubSession SESSION = new HubSession();
    public static final ResourceLocation CHANNEL = HubPayloads.CONTROL;

    private HubControl() {}

    /** True when the current level reports itself as the hub. */
    public static boolean isHubWorld() {
        return Minecraft.m_91087_().f_91073_ instanceof HubWorld world && world.norrania$isHub();
    }

    /**
     * Applies a control message for the same live connection that delivered it. The returned frame
     * is an acknowledgement only after the session accepted the transition.
     */
    public static ModeFrame receive(
            Connection connection, FriendlyByteBuf payload, boolean configuration) {
        // The login phase checks eligibility, while the play phase requires a permitted
        // connection.
        if (configuration ? !NetworkAccess.eligible(connection) : !NetworkAccess.permits(connection)) return null;
        // The payload must be exactly 15 bytes; a null payload is logged with length -1.
        if (payload == null || payload.readableBytes() != ModeFrame.LENGTH) {
            DebugLog.log("Rejected hub mode message with length {} during {}",
                    payload == null ? -1 : payload.readableBytes(), configuration ? "login" : "play");
            return null;
        }
        var encoded = new byte[ModeFrame.LENGTH];
        payload.getBytes(payload.readerIndex(), encoded);
        try {
            var control = ModeFrame.decode(encoded);
            // A rejected transition returns null, so no acknowledgement is sent.
            if (!SESSION.apply(connection, control, configuration)) {
                DebugLog.log("Rejected hub mode transition during {}, current connection {}, opcode {}",
                        configuration ? "login" : "play", SESSION.isCurrent(connection), control.opcode());
                return null;
            }
            // An accepted transition confirms the NetworkScope bridge for this connection.
            NetworkScope.confirmBridge((net.minecraft.class_2535) connection);
            DebugLog.log("Accepted hub mode transition during {}, next world {}, wire mode {}",
                    configuration ? "login" : "play", SESSION.worldMode(connection), SESSION.wireMode(connection));
            LogUtils.getLogger().info("ProgressiveVelocity hub mode {} for next world",
                    control.hub() ? "enabled" : "disabled");
            // Play-phase transitions commit pending transfer work.
            if (!configuration) TransferControl.commit(connection);
            // The acknowledgement is returned only after the bridge is confirmed and, during play,
            // the pending transfer is committed.
            return control.acknowledge();
        } catch (IllegalArgumentException invalidControl) {
            DebugLog.log("Invalid hub mode message", invalidControl);
            LogUtils.getLogger().warn("Rejected invalid ProgressiveVelocity hub mode message");
            return null;
        }
    }
}
