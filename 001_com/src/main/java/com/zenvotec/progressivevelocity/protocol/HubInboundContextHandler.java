/*
 * Netty inbound handler that runs the rest of the pipeline's handling of each read inside
 * HubPacketContext.INBOUND, using the value the hub supplier gives at that moment. Because it sits
 * ahead of the decoder, decoding happens in that mode.
 */
package com.zenvotec.progressivevelocity.protocol;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;

import java.util.function.BooleanSupplier;

public final class HubInboundContextHandler extends ChannelInboundHandlerAdapter {
    private static final String NAME = "progressivevelocity_hub_context";

    private final BooleanSupplier hub;

    private HubInboundContextHandler(BooleanSupplier hub) {
        this.hub = hub;
    }

    /**
     * Installs once per pipeline, ahead of the decoder, so decoding of each inbound message runs
     * inside HubPacketContext.INBOUND.
     */
    public static void install(ChannelPipeline pipeline, String decoderName, BooleanSupplier hub) {
        // The name lookup turns repeated install calls on the same pipeline into no-ops.
        if (pipeline.context(NAME) == null) {
            pipeline.addBefore(decoderName, NAME, new HubInboundContextHandler(hub));
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext context, Object message) {
        // The supplier is read on every message, so a change takes effect from the next read
        // onward.
        HubPacketContext.INBOUND.withMode(hub.getAsBoolean(), () -> context.fireChannelRead(message));
    }
}
