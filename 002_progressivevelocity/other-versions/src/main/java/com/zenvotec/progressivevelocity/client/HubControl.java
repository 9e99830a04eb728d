/*
 * Holds the client's single HubSession and turns a 15-byte hub mode message into a ModeFrame
 * acknowledgement. receive copies the bytes without moving the buffer, decodes them and asks the
 * session to apply the transition for this connection. It returns the frame's acknowledgement only
 * when every step succeeds; any rejection is logged and yields null. isHubWorld reads the mode
 * captured by the current client level through HubWorld.
 */
package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.DebugLog;
import com.zenvotec.progressivevelocity.protocol.HubPayloads;
import com.zenvotec.progressivevelocity.protocol.HubSession;
import com.zenvotec.progressivevelocity.protocol.ModeFrame;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public final class HubControl {

    public static final HubSession SESSION = new HubSession();
    public static final ResourceLocation CHANNEL = HubPayloads.CONTROL;

    private HubControl() {
    }

    public static boolean isHubWorld() {
        // False when no level is loaded, because a null level fails the instanceof test.
        return Minecraft.m_91087_().f_91073_ instanceof HubWorld world && world.norrania$isHub();
    }

    public static ModeFrame receive(Connection connection, FriendlyByteBuf data, boolean login) {
        // Any length other than exactly 15 is rejected before decoding, and a null buffer is
        // logged with length -1.
        if (data == null || data.readableBytes() != 15) {
            DebugLog.log("Rejected hub mode message with length {} during {}",
                    data == null ? -1 : data.readableBytes(), login ? "login" : "play");
            return null;
        }
        byte[] bytes = new byte[15];
        // getBytes with an explicit index leaves readerIndex unchanged, so the caller's buffer is
        // not consumed.
        data.getBytes(data.readerIndex(), bytes);
        try {
            ModeFrame frame = ModeFrame.decode(bytes);
            if (!SESSION.apply(connection, frame, login)) {
                DebugLog.log("Rejected hub mode transition during {}, current connection {}, opcode {}",
                        login ? "login" : "play", SESSION.isCurrent(connection), frame.opcode());
                return null;
            }
            DebugLog.log("Accepted hub mode transition during {}, next world {}, wire mode {}",
                    login ? "login" : "play", SESSION.worldMode(connection), SESSION.wireMode(connection));
            LogUtils.getLogger().info("ProgressiveVelocity hub mode {} for next world",
                    frame.hub() ? "enabled" : "disabled");
            return frame.acknowledge();
        } catch (IllegalArgumentException exception) {
            DebugLog.log("Invalid hub mode message", exception);
            LogUtils.getLogger().warn("Rejected invalid ProgressiveVelocity hub mode message");
            return null;
        }
    }
}
