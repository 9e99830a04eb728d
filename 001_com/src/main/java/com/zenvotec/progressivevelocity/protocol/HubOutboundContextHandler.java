/*
 * Netty outbound handler that filters and tracks class_2817 payloads before they reach the
 * encoder, then forwards each write inside HubPacketContext.OUTBOUND. It is added after the
 * encoder, so in Netty's tail-to-head outbound order it sees messages before the encoder does. It
 * drops payloads that HubPayloads blocks and registrations made while the next-hub supplier is
 * true. It records the channel names carried by register and unregister payloads. When a hub
 * acknowledgement on the control channel is about to go out, it first writes unregister payloads
 * for every recorded name. The recorded names belong to one pipeline and are cleared when the
 * handler is removed.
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

import net.minecraft.class_2540;
import net.minecraft.class_2817;
import net.minecraft.class_2960;

public final class HubOutboundContextHandler extends ChannelOutboundHandlerAdapter {
    private static final String NAME = "progressivevelocity_hub_encode_context";

    private static final class_2960 REGISTER = new class_2960("minecraft:register");
    private static final class_2960 UNREGISTER = new class_2960("minecraft:unregister");

    private final BooleanSupplier hub;
    private final BooleanSupplier nextHub;
    /**
     * The LinkedHashSet keeps names in first-registration order and ignores repeats, so withdrawal
     * batches follow that order.
     */
    private final Set<String> advertisedChannels = new LinkedHashSet<>();

    private HubOutboundContextHandler(BooleanSupplier hub, BooleanSupplier nextHub) {
        this.hub = hub;
        this.nextHub = nextHub;
    }

    public static void install(
            ChannelPipeline pipeline,
            String encoderName,
            BooleanSupplier hub,
            BooleanSupplier nextHub
    ) {
        if (pipeline.context(NAME) == null) {
            pipeline.addAfter(encoderName, NAME, new HubOutboundContextHandler(hub, nextHub));
        }
    }

    @Override
    public void write(ChannelHandlerContext context, Object message, ChannelPromise promise) {
        if (message instanceof class_2817 payload) {
            var channel = payload.method_36169();
            boolean registering = REGISTER.equals(channel);
            // Only register and control payloads consult the next-hub supplier.
            boolean pendingHub = (registering || HubPayloads.CONTROL.equals(channel)) && nextHub.getAsBoolean();
            // Silently drop blocked payloads and registrations while a hub switch is pending.
            if (HubPayloads.blocked(hub.getAsBoolean(), channel)
                    || pendingHub && registering) {
                // The promise is marked successful, so the writer sees a completed write even
                // though nothing was sent.
                promise.trySuccess();
                return;
            }
            if (pendingHub && isHubAcknowledgement(payload)) {
                // These writes are issued before the acknowledgement is passed on, so the encoder
                // receives them first.
                unregisterBeforeAcknowledgement(context);
            }
            // Track which channels the client has advertised so they can be withdrawn later.
            if (registering || UNREGISTER.equals(channel)) {
                var body = payload.method_36170();
                // The body is read at absolute indexes without moving the reader index, so the
                // encoder still sees the full payload.
                String encoded = body.toString(body.readerIndex(), body.readableBytes(), StandardCharsets.UTF_8);
                // Empty pieces from leading, trailing or doubled NUL separators are skipped.
                for (String name : encoded.split("\0")) {
                    if (name.isEmpty()) continue;
                    if (registering) advertisedChannels.add(name);
                    else advertisedChannels.remove(name);
                }
            }
        }
        HubPacketContext.OUTBOUND.withMode(hub.getAsBoolean(), () -> context.write(message, promise));
    }

    private static boolean isHubAcknowledgement(class_2817 payload) {
        if (!HubPayloads.CONTROL.equals(payload.method_36169())) return false;
        var buffer = payload.method_36170();
        // A control payload of any other length cannot be an acknowledgement, and a decode failure
        // is treated the same way.
        if (buffer.readableBytes() != ModeFrame.LENGTH) return false;
        var bytes = new byte[ModeFrame.LENGTH];
        buffer.getBytes(buffer.readerIndex(), bytes);
        try {
            var frame = ModeFrame.decode(bytes);
            return frame.opcode() == ModeFrame.ACK && frame.hub();
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    private void unregisterBeforeAcknowledgement(ChannelHandlerContext context) {
        if (advertisedChannels.isEmpty()) return;
        // The names are copied and the set is emptied before writing, so a later acknowledgement
        // does not withdraw them again.
        var names = List.copyOf(advertisedChannels);
        advertisedChannels.clear();
        var batch = new class_2540(Unpooled.buffer());
        // Split the NUL-separated channel list into payloads that fit the size limit.
        for (String name : names) {
            var encoded = name.getBytes(StandardCharsets.UTF_8);
            // The limit is 32767 bytes, counting the separator. A 32760-byte batch plus a 10-byte
            // name needs 32771, so the batch is sent and a new one started first.
            if (batch.isReadable() && batch.readableBytes() + encoded.length + 1 > Short.MAX_VALUE) {
                sendUnregister(context, batch);
                batch = new class_2540(Unpooled.buffer());
            }
            if (batch.isReadable()) batch.writeByte(0);
            batch.writeBytes(encoded);
        }
        sendUnregister(context, batch);
        LogUtils.getLogger().info(
                "ProgressiveVelocity queued withdrawal of {} channels before hub acknowledgement",
                names.size());
    }

    private static void sendUnregister(ChannelHandlerContext context, class_2540 data) {
        // The listener releases the buffer once the write finishes, and on failure it logs and
        // closes the connection.
        context.write(new class_2817(UNREGISTER, data))
                .addListener(sent -> {
                    data.release();
                    if (!sent.isSuccess()) {
                        LogUtils.getLogger().warn(
                                "ProgressiveVelocity could not withdraw gameplay channels", sent.cause());
                        context.close();
                    }
                });
    }

    @Override
    public void handlerRemoved(ChannelHandlerContext context) {
        // Recorded names are dropped when the handler leaves the pipeline.
        advertisedChannels.clear();
    }
}
