/*
 * Hooks the client's login-phase handshake listener so each new connection is registered with the
 * hub session and one custom query channel is answered here instead of by the vanilla handler. The
 * constructor hook runs first and begins the session for the connection. Later queries on
 * HubControl.CHANNEL go to HubControl.receive, and its ModeFrame result is encoded into the reply.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.DebugLog;
import com.zenvotec.progressivevelocity.client.HubControl;
import com.zenvotec.progressivevelocity.protocol.ModeFrame;

import io.netty.buffer.Unpooled;

import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.protocol.login.ClientboundCustomQueryPacket;
import net.minecraft.network.protocol.login.ServerboundCustomQueryPacket;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reads the server's negotiation query during the login phase.
 */
@Mixin(ClientHandshakePacketListenerImpl.class)
public abstract class LoginListenerMixin {

    /**
     * Connection shadowed from the listener; it keys every HubControl.SESSION lookup and is the
     * connection the reply packet is handed to.
     */
    @Shadow @Final private Connection f_104522_;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void norrania$begin(CallbackInfo callbackInfo) {
        // Runs at constructor return, so the shadowed connection is already assigned before the
        // session begins.
        HubControl.SESSION.begin(f_104522_);
        DebugLog.log("Login listener initialized, next world {}, wire mode {}",
                HubControl.SESSION.worldMode(f_104522_), HubControl.SESSION.wireMode(f_104522_));
    }

    @Inject(method = "handleCustomQuery", at = @At("HEAD"), cancellable = true)
    private void norrania$mode(ClientboundCustomQueryPacket packet, CallbackInfo callbackInfo) {
        // Queries on any other channel fall through to the vanilla handler untouched.
        if (!HubControl.CHANNEL.equals(packet.m_179811_())) return;

        ModeFrame response = HubControl.receive(f_104522_, packet.m_179812_(), true);
        // A null frame still yields a reply packet, just with a null payload.
        FriendlyByteBuf endorse = response == null
                ? null
                : new FriendlyByteBuf(Unpooled.wrappedBuffer(response.encode()));
        // The reply reuses the query's m_134755_ value; the send listener wraps endorse::release,
        // and none is attached when there is no buffer to release.
        f_104522_.m_243124_(new ServerboundCustomQueryPacket(packet.m_134755_(), endorse),
                endorse == null ? null : PacketSendListener.m_243092_(endorse::release));
        // Cancelling skips the vanilla handler for this query, so only this reply is sent.
        callbackInfo.cancel();
    }
}
