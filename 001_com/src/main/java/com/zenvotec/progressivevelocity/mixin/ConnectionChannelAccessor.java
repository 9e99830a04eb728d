/*
 * Exposes the Netty channel held privately by a game connection, read through a Mixin-generated
 * accessor on a cast Connection instance.
 */
package com.zenvotec.progressivevelocity.mixin;

import io.netty.channel.Channel;

import net.minecraft.network.Connection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Connection.class)
public interface ConnectionChannelAccessor {
    @Accessor("channel")
    Channel progressivevelocity$channel();
}
