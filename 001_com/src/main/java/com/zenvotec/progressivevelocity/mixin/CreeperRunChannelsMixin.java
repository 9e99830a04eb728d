/*
 * Watches packets arriving on a permitted game connection for the register and unregister channel
 * messages. It hands their data to both the CreeperRun and Arcade clients. The hook sits at the
 * head of channelRead0 and never cancels, so every packet still reaches its normal handler
 * afterwards.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.ArcadeClient;
import com.zenvotec.progressivevelocity.client.CreeperRunClient;
import com.zenvotec.progressivevelocity.client.NetworkAccess;

import io.netty.channel.ChannelHandlerContext;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Connection.class)
public abstract class CreeperRunChannelsMixin {
    @Inject(method = "channelRead0(Lio/netty/channel/ChannelHandlerContext;"
            + "Lnet/minecraft/network/protocol/Packet;)V", at = @At("HEAD"))
    private void progressivevelocity$registeredChannels(ChannelHandlerContext context, Packet<?> packet,
                                                        CallbackInfo callback) {
        Connection connection = (Connection) (Object) this;
        if (!NetworkAccess.permits(connection) || !(packet instanceof ClientboundCustomPayloadPacket payload))
            return;
        String channel = payload.m_132042_().toString();
        // Only the two channel-list messages are of interest, and any other custom payload returns
        // before its data is touched.
        if (!channel.equals("minecraft:register") && !channel.equals("minecraft:unregister"))
            return;
        // The buffer obtained here is released in the finally block even if either client throws.
        // Neither call may keep it past its return, and both calls read the same buffer in turn.
        FriendlyByteBuf data = payload.m_132045_();
        try {
            CreeperRunClient.channelRegistration(connection, channel, data);
            ArcadeClient.channelRegistration(connection, channel, data);
        } finally {
            data.release();
        }
    }
}
