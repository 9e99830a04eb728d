/*
 * Answers login-phase custom queries on this mod's four channels itself, at the head of
 * handleCustomQuery, and cancels vanilla handling for them. Nothing is touched unless
 * NetworkAccess.eligible accepts the shadowed connection. The regional, pack identity and transfer
 * branches copy the payload bytes and pass them to RegionalControl, PackIdentityProtocol or
 * TransferControl, while the hub branch gives HubControl the buffer itself. A null answer still
 * produces a response packet, only with no body. Queries on any other channel fall through to
 * vanilla.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubControl;
import com.zenvotec.progressivevelocity.client.NetworkAccess;
import com.zenvotec.progressivevelocity.client.RegionalControl;
import com.zenvotec.progressivevelocity.client.TransferControl;
import com.zenvotec.progressivevelocity.protocol.ModeFrame;
import com.zenvotec.progressivevelocity.protocol.PackIdentityProtocol;

import io.netty.buffer.Unpooled;

import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.protocol.login.ClientboundCustomQueryPacket;
import net.minecraft.network.protocol.login.ServerboundCustomQueryPacket;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientHandshakePacketListenerImpl.class)
public abstract class LoginListenerMixin {

    /**
     * The connection this listener uses; it is both the key passed to the control classes and the
     * object replies are handed to through m_243124_.
     */
    @Shadow
    @Final
    private Connection f_104522_;

    @Inject(method = "handleCustomQuery", at = @At("HEAD"), cancellable = true)
    private void norrania$mode(ClientboundCustomQueryPacket packet, CallbackInfo callback) {
        if (!NetworkAccess.eligible(this.f_104522_)) {
            return;
        }
        // A regional payload that is absent or larger than 4112 bytes is not parsed, and answer
        // stays null. The server then still gets a response, just one with a null body.
        if (RegionalControl.CHANNEL.equals(packet.m_179811_())) {
            FriendlyByteBuf payload = packet.m_179812_();
            byte[] answer = null;
            if (payload != null && payload.readableBytes() <= 4112) {
                byte[] bytes = new byte[payload.readableBytes()];
                // getBytes with an explicit index copies the bytes without advancing readerIndex,
                // so the packet's buffer position is left as it was.
                payload.getBytes(payload.readerIndex(), bytes);
                answer = RegionalControl.claim(this.f_104522_, bytes);
            }
            // wrappedBuffer shares the answer array rather than copying it, and the send listener
            // releases the wrapper once m_243124_ reports the send. A null reply needs no
            // listener.
            FriendlyByteBuf reply = answer == null ? null : new FriendlyByteBuf(Unpooled.wrappedBuffer(answer));
            this.f_104522_.m_243124_(
                new ServerboundCustomQueryPacket(packet.m_134755_(), reply),
                reply == null ? null : PacketSendListener.m_243092_(reply::release)
            );
            // Cancelling stops vanilla handleCustomQuery from answering the same query a second
            // time.
            callback.cancel();
            return;
        }
        // Unlike the other channels, this one is matched by parsing the string constant on each
        // call. The payload must be exactly REQUEST_LENGTH bytes and HubControl.SESSION must
        // report this connection as current; otherwise the reply is empty.
        if (ResourceLocation.parse(PackIdentityProtocol.CHANNEL).equals(packet.m_179811_())) {
            FriendlyByteBuf payload = packet.m_179812_();
            byte[] answer = null;
            if (payload != null && payload.readableBytes() == PackIdentityProtocol.REQUEST_LENGTH && HubControl.SESSION.isCurrent(this.f_104522_)) {
                byte[] bytes = new byte[payload.readableBytes()];
                payload.getBytes(payload.readerIndex(), bytes);
                answer = PackIdentityProtocol.respond(bytes, PackIdentityProtocol.PACK_ID);
            }
            FriendlyByteBuf reply = answer == null ? null : new FriendlyByteBuf(Unpooled.wrappedBuffer(answer));
            this.f_104522_.m_243124_(
                new ServerboundCustomQueryPacket(packet.m_134755_(), reply),
                reply == null ? null : PacketSendListener.m_243092_(reply::release)
            );
            callback.cancel();
            return;
        }
        if (TransferControl.CHANNEL.equals(packet.m_179811_())) {
            FriendlyByteBuf payload = packet.m_179812_();
            byte[] answer = null;
            // Transfer payloads are capped at 276 bytes, and the constant 2 is passed to negotiate
            // unchanged.
            if (payload != null && payload.readableBytes() <= 276) {
                byte[] bytes = new byte[payload.readableBytes()];
                payload.getBytes(payload.readerIndex(), bytes);
                answer = TransferControl.negotiate(this.f_104522_, bytes, 2);
            }
            FriendlyByteBuf reply = answer == null ? null : new FriendlyByteBuf(Unpooled.wrappedBuffer(answer));
            this.f_104522_.m_243124_(
                new ServerboundCustomQueryPacket(packet.m_134755_(), reply),
                reply == null ? null : PacketSendListener.m_243092_(reply::release)
            );
            callback.cancel();
            return;
        }
        // The hub channel is tested only after the three byte-array channels are ruled out. Any
        // other channel returns without cancelling, so vanilla handles it.
        if (!HubControl.CHANNEL.equals(packet.m_179811_())) {
            return;
        }
        // HubControl.receive gets the raw buffer and true as its third argument, whereas the
        // play-phase caller passes false. A null frame yields an empty response.
        ModeFrame frame = HubControl.receive(this.f_104522_, packet.m_179812_(), true);
        FriendlyByteBuf payload = frame == null ? null : new FriendlyByteBuf(Unpooled.wrappedBuffer(frame.encode()));
        this.f_104522_.m_243124_(
            new ServerboundCustomQueryPacket(packet.m_134755_(), payload),
            payload == null ? null : PacketSendListener.m_243092_(payload::release)
        );
        callback.cancel();
    }
}
