// Stand-in for Minecraft's net.minecraft.network.PacketEncoder (the pipeline's "encoder").
package net.minecraft.network;

import io.netty.channel.ChannelOutboundHandlerAdapter;

/**
 * Outbound packets pass through as objects, so what the client sends is kept as the packets
 * themselves at the end of the stand-in pipeline.
 */
public class PacketEncoder extends ChannelOutboundHandlerAdapter {
}
