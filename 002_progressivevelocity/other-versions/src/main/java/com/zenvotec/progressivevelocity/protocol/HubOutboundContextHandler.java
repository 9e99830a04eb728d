/*
 * Sits on the tail side of the named encoder, so it sees each outbound message before encoding,
 * tags the write with the outbound hub mode and filters serverbound custom payloads. A second
 * supplier signals a pending switch into hub mode. While that switch is pending, register payloads
 * are dropped. When the hub acknowledgement goes out, every channel recorded from earlier register
 * and unregister payloads is first withdrawn in unregister packets written ahead of it. The
 * tracked channel set belongs to this handler instance and is emptied on withdrawal and on
 * removal.
 */
package com.zenvotec.progressivevelocity.protocol;

import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;

public final class HubOutboundContextHandler extends ChannelOutboundHandlerAdapter {
    private static final String NAME = "progressivevelocity_hub_encode_context";
    private static final ResourceLocation UNREGISTER = ResourceLocation.parse("minecraft:unregister");
    private static final ResourceLocation REGISTER = ResourceLocation.parse("minecraft:register");

    private final BooleanSupplier hub;
    /**
     * Reports a pending switch to hub mode; it can differ from hub, which gives the mode used on
     * the wire now.
     */
    private final BooleanSupplier nextHub;
    /**
     * Insertion-ordered, so withdrawals list channels in the order they were first registered.
     */
    private final Set<String> advertisedChannels = new LinkedHashSet<>();

    private HubOutboundContextHandler(BooleanSupplier hub, BooleanSupplier nextHub) {
        this.hub = hub;
        this.nextHub = nextHub;
    }

    public static void install(ChannelPipeline pipeline, String encoderName, BooleanSupplier hub) {
        // With one supplier the pending mode always equals the current mode.
        install(pipeline, encoderName, hub, hub);
    }

    public static void install(ChannelPipeline pipeline, String encoderName, BooleanSupplier hub,
            BooleanSupplier nextHub) {
        if (pipeline.context(NAME) == null) {
            pipeline.addAfter(encoderName, NAME, new HubOutboundContextHandler(hub, nextHub));
        }
    }

    @Override
    public void write(ChannelHandlerContext context, Object message, ChannelPromise promise) {
        // Read once, so the filter check and the mode tag at the end agree for this message.
        boolean wireHub = this.hub.getAsBoolean();
        if (message instanceof ServerboundCustomPayloadPacket payload) {
            boolean pendingHub = this.nextHub.getAsBoolean();
            ResourceLocation channel = payload.m_179589_();
            // Silently drop payloads on channels not allowed in hub mode, and new channel
            // registrations while a switch to hub mode is pending.
            if (!HubPayloads.allowed(wireHub, channel) || (pendingHub && channel.equals(REGISTER))) {
                // The promise succeeds without forwarding anything, so the caller sees no error
                // for a dropped payload.
                promise.trySuccess();
                return;
            }
            // Withdraw every advertised channel before the hub acknowledgement goes out.
            if (pendingHub && isHubAcknowledgement(payload)) unregisterBeforeAcknowledgement(context);
            if (channel.equals(REGISTER) || channel.equals(UNREGISTER)) {
                FriendlyByteBuf data = payload.m_179590_();
                // toString with explicit indexes leaves the reader index alone, so the encoder
                // still sees the whole body.
                String names = data.toString(
                        data.readerIndex(), data.readableBytes(), StandardCharsets.UTF_8);
                // The body is a NUL-separated list: a NUL between a:x and b:y registers both, and
                // empty pieces from doubled or trailing NULs are skipped.
                for (String name : names.split("\0")) {
                    if (!name.isEmpty()) {
                        if (channel.equals(REGISTER)) advertisedChannels.add(name);
                        else advertisedChannels.remove(name);
                    }
                }
            }
        }
        HubPacketContext.OUTBOUND.withMode(wireHub, () -> context.write(message, promise));
    }

    /**
     * True only for a control-channel payload of exactly ModeFrame.LENGTH bytes that decodes as an
     * ACK with hub set. A malformed frame counts as no acknowledgement. getBytes copies without
     * moving the reader index.
     */
    private static boolean isHubAcknowledgement(ServerboundCustomPayloadPacket payload) {
        if (!payload.m_179589_().equals(HubPayloads.CONTROL)) return false;
        FriendlyByteBuf data = payload.m_179590_();
        if (data.readableBytes() != ModeFrame.LENGTH) return false;
        byte[] bytes = new byte[ModeFrame.LENGTH];
        data.getBytes(data.readerIndex(), bytes);
        try {
            ModeFrame frame = ModeFrame.decode(bytes);
            return frame.opcode() == ModeFrame.ACK && frame.hub();
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    private void unregisterBeforeAcknowledgement(ChannelHandlerContext context) {
        if (this.advertisedChannels.isEmpty()) return;
        // The set is copied and then cleared, so a later acknowledgement finds nothing left to
        // withdraw.
        List<String> channels = List.copyOf(this.advertisedChannels);
        this.advertisedChannels.clear();

        FriendlyByteBuf batch = new FriendlyByteBuf(Unpooled.buffer());
        for (String channel : channels) {
            byte[] name = channel.getBytes(StandardCharsets.UTF_8);
            // Batches stay within Short.MAX_VALUE bytes. For example, with 32,760 bytes buffered,
            // a 10-byte name needs 32,760 + 10 + 1 = 32,771, so the batch is sent first. An empty
            // batch always takes the next name, even an oversized one.
            if (batch.isReadable() && batch.readableBytes() + name.length + 1 > Short.MAX_VALUE) {
                sendUnregister(context, batch);
                batch = new FriendlyByteBuf(Unpooled.buffer());
            }
            // NUL goes only between names, never before the first.
            if (batch.isReadable()) batch.writeByte(0);
            batch.writeBytes(name);
        }
        // The early return guarantees this last batch holds at least one name.
        sendUnregister(context, batch);
        LogUtils.getLogger().info(
                "ProgressiveVelocity queued withdrawal of {} channels before hub acknowledgement",
                channels.size());
    }

    /**
     * The write listener releases the buffer whether the write succeeded or failed. A failure is
     * logged and closes the connection.
     */
    private static void sendUnregister(ChannelHandlerContext context, FriendlyByteBuf data) {
        context.write(new ServerboundCustomPayloadPacket(UNREGISTER, data))
                .addListener(future -> {
                    data.release();
                    if (!future.isSuccess()) {
                        LogUtils.getLogger().warn(
                                "ProgressiveVelocity could not withdraw gameplay channels",
                                future.cause());
                        context.close();
                    }
                });
    }

    @Override
    public void handlerRemoved(ChannelHandlerContext context) {
        // A handler installed again later starts with an empty channel set.
        this.advertisedChannels.clear();
    }
}
