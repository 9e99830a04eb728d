/*
 * Extends ClientPacketListener to route this mod's custom payload channels and to remember the hub
 * world mode of its connection, which it exposes through HubWorld. The mode is captured once at
 * construction from HubControl.SESSION and is read again whenever a hub mode frame produces an
 * answer. The arcade, glow, chat animation and Creeper Run channels get the listener and the
 * buffer directly. Regional and transfer channels get a bounded byte copy, and hub frames are
 * decoded later in a task queued on the client. Every recognised channel has its buffer released
 * and vanilla processing cancelled.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.ArcadeClient;
import com.zenvotec.progressivevelocity.client.ChatAnimationClient;
import com.zenvotec.progressivevelocity.client.CreeperRunClient;
import com.zenvotec.progressivevelocity.client.HubControl;
import com.zenvotec.progressivevelocity.client.HubGlow;
import com.zenvotec.progressivevelocity.client.HubWorld;
import com.zenvotec.progressivevelocity.client.NetworkAccess;
import com.zenvotec.progressivevelocity.client.RegionalControl;
import com.zenvotec.progressivevelocity.client.TransferControl;
import com.zenvotec.progressivevelocity.protocol.HubSession;
import com.zenvotec.progressivevelocity.protocol.ModeFrame;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Routes the mod's custom payload channels and tracks the hub world mode of this connection. */
@Mixin(ClientPacketListener.class)
public abstract class PlayListenerMixin implements HubWorld {

    @Shadow
    @Final
    private Connection f_104885_;

    /**
     * Volatile so the value written in the task queued through execute is visible to whichever
     * thread calls norrania$isHub.
     */
    @Unique
    private volatile HubSession.WorldMode norrania$worldMode;

    /**
     * This runs after the constructor, so the connection field is set. The mode is null when
     * SESSION has none for this connection, and norrania$isHub treats null as not hub.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void norrania$captureMode(CallbackInfo callback) {
        this.norrania$worldMode = HubControl.SESSION.worldMode(this.f_104885_);
    }

    @Override
    public boolean norrania$isHub() {
        // Permission is checked on every call, so a connection NetworkAccess no longer permits
        // reports false even if a hub mode is stored.
        return NetworkAccess.permits(this.f_104885_)
            && this.norrania$worldMode != null
            && this.norrania$worldMode.hub();
    }

    @Inject(method = "handleCustomPayload", at = @At("HEAD"), cancellable = true)
    private void norrania$mode(ClientboundCustomPayloadPacket packet, CallbackInfo callback) {
        if (!NetworkAccess.permits(this.f_104885_)) {
            return;
        }
        ResourceLocation channel = packet.m_132042_();
        // Unrelated channels return before the try block, so their buffers are neither released
        // nor cancelled here and vanilla processes them normally.
        if (!ArcadeClient.handles(channel)
            && !HubGlow.CHANNEL.equals(channel)
            && !ChatAnimationClient.CHANNEL.equals(channel)
            && !CreeperRunClient.OPEN_CHANNEL.equals(channel)
            && !CreeperRunClient.CHANNEL.equals(channel)
            && !RegionalControl.CHANNEL.equals(channel)
            && !TransferControl.CHANNEL.equals(channel)
            && !HubControl.CHANNEL.equals(channel)) {
            return;
        }
        FriendlyByteBuf payload = packet.m_132045_();
        try {
            // ArcadeClient.handles is tested first, so any channel it claims goes to it. These
            // receivers are given the buffer itself, which the finally block releases after they
            // return, so they must finish reading it before returning.
            if (ArcadeClient.handles(channel)) {
                ArcadeClient.receive((ClientPacketListener) (Object) this, channel, payload);
                return;
            }
            if (HubGlow.CHANNEL.equals(channel)) {
                HubGlow.receive((ClientPacketListener) (Object) this, payload);
                return;
            }
            if (CreeperRunClient.OPEN_CHANNEL.equals(channel)) {
                CreeperRunClient.receiveLaunch((ClientPacketListener) (Object) this, payload);
                return;
            }
            if (CreeperRunClient.CHANNEL.equals(channel)) {
                CreeperRunClient.receive((ClientPacketListener) (Object) this, payload);
                return;
            }
            if (ChatAnimationClient.CHANNEL.equals(channel)) {
                ChatAnimationClient.receive((ClientPacketListener) (Object) this, payload);
                return;
            }
            if (RegionalControl.CHANNEL.equals(channel)) {
                // Regional payloads over 4112 bytes and transfer payloads over 276 bytes are
                // dropped without a reply, using the same limits as the login path.
                if (payload.readableBytes() <= 4112) {
                    byte[] bytes = new byte[payload.readableBytes()];
                    payload.getBytes(payload.readerIndex(), bytes);
                    RegionalControl.receive(this.f_104885_, bytes);
                }
                return;
            }
            if (TransferControl.CHANNEL.equals(channel)) {
                if (payload.readableBytes() <= 276) {
                    byte[] bytes = new byte[payload.readableBytes()];
                    payload.getBytes(payload.readerIndex(), bytes);
                    TransferControl.receive(this.f_104885_, bytes);
                }
                return;
            }
            // Anything reaching this point is on HubControl.CHANNEL. A frame that is not exactly
            // ModeFrame.LENGTH bytes is ignored.
            if (payload.readableBytes() != ModeFrame.LENGTH) {
                return;
            }
            // The bytes are copied out before queuing because the finally block releases payload
            // when this method returns, which is before the queued task runs.
            byte[] bytes = new byte[ModeFrame.LENGTH];
            payload.getBytes(payload.readerIndex(), bytes);
            // Decoding, the mode update and the reply all happen inside the task handed to execute
            // on the client object.
            Minecraft.m_91087_().execute(() -> {
                FriendlyByteBuf own = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
                try {
                    ModeFrame answer = HubControl.receive(this.f_104885_, own, false);
                    if (answer != null) {
                        // The stored mode is re-read only when receive returns an answer. A null
                        // answer keeps the previous mode and sends nothing.
                        this.norrania$worldMode = HubControl.SESSION.worldMode(this.f_104885_);
                        FriendlyByteBuf reply = new FriendlyByteBuf(Unpooled.wrappedBuffer(answer.encode()));
                        this.f_104885_.m_243124_(
                            new ServerboundCustomPayloadPacket(HubControl.CHANNEL, reply),
                            PacketSendListener.m_243092_(reply::release)
                        );
                    }
                } finally {
                    // own wraps the copied array and is released whether receive returns normally
                    // or throws.
                    own.release();
                }
            });
        } finally {
            // Release and cancel run for every recognised channel, including early returns and
            // oversized payloads, so the buffer is released once here and vanilla never sees these
            // packets.
            payload.release();
            callback.cancel();
        }
    }
}
