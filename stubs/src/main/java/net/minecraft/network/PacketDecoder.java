// Stand-in for Minecraft's net.minecraft.network.PacketDecoder (the pipeline's "decoder": frames to packets).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.DecoderException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.network.protocol.Packet;

/**
 * Turns each inbound frame (a packet id VarInt and the packet's body) into a packet through the
 * constructors registered for this side; packet objects already decoded pass through as they are.
 */
public class PacketDecoder extends ChannelInboundHandlerAdapter {
    private static final Map<Integer, Function<FriendlyByteBuf, ? extends Packet<?>>> CLIENTBOUND_PLAY = new ConcurrentHashMap<>();

    // Vanilla 1.20.1 (protocol 763) ids of the clientbound play packets the stand-in reads from bytes.
    static {
        register(0x0A, net.minecraft.class_2626::new);
        register(0x17, net.minecraft.class_2658::new);
        register(0x43, net.minecraft.class_2637::new);
        register(0x52, net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket::new);
    }

    /** Registers how a clientbound play packet id is read. */
    public static void register(int id, Function<FriendlyByteBuf, ? extends Packet<?>> reader) {
        CLIENTBOUND_PLAY.put(id, reader);
    }

    @Override
    public void channelRead(ChannelHandlerContext context, Object message) throws Exception {
        if (!(message instanceof ByteBuf frame)) {
            context.fireChannelRead(message);
            return;
        }
        try {
            if (!frame.isReadable()) return;
            FriendlyByteBuf buffer = new FriendlyByteBuf(frame);
            int id = buffer.readVarInt();
            Function<FriendlyByteBuf, ? extends Packet<?>> reader = CLIENTBOUND_PLAY.get(id);
            if (reader == null) throw new DecoderException("Bad packet id " + id);
            Packet<?> packet = reader.apply(buffer);
            if (buffer.isReadable()) {
                throw new DecoderException("Packet " + id + " was larger than expected, found "
                        + buffer.readableBytes() + " bytes extra");
            }
            context.fireChannelRead(packet);
        } finally {
            frame.release();
        }
    }
}
