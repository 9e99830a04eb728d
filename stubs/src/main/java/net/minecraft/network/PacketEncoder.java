// Stand-in for Minecraft's net.minecraft.network.PacketEncoder (the pipeline's "encoder").
package net.minecraft.network;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

import net.minecraft.class_2817;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.login.ServerboundCustomQueryPacket;

/**
 * Outbound packets pass through as objects, so what the client sends is kept as the packets
 * themselves at the end of the stand-in pipeline. A payload or query answer is written out here as
 * vanilla encodes it, and passed on as the server reads it back, since its sender may release its
 * buffer once it is sent.
 */
public class PacketEncoder extends ChannelOutboundHandlerAdapter {
    @Override
    public void write(ChannelHandlerContext context, Object message, ChannelPromise promise) throws Exception {
        if (message instanceof class_2817 || message instanceof ServerboundCustomQueryPacket) {
            FriendlyByteBuf bytes = new FriendlyByteBuf(Unpooled.buffer());
            ((Packet<?>) message).write(bytes);
            message = message instanceof class_2817 ? new ServerboundCustomPayloadPacket(bytes)
                    : message.getClass().getConstructor(FriendlyByteBuf.class).newInstance(bytes);
        }
        context.write(message, promise);
    }
}
