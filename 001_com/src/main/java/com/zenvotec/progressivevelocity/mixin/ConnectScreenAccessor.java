/*
 * Exposes the connect screen's private connection and channel future for reading, and lets callers
 * set its aborted flag, through Mixin-generated accessors used by casting a ConnectScreen instance
 * to this interface.
 */
package com.zenvotec.progressivevelocity.mixin;

import io.netty.channel.ChannelFuture;

import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.network.Connection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ConnectScreen.class)
public interface ConnectScreenAccessor {
    @Accessor("connection")
    Connection progressivevelocity$getConnection();

    @Accessor("channelFuture")
    ChannelFuture progressivevelocity$getChannelFuture();

    @Accessor("aborted")
    void progressivevelocity$setAborted(boolean value);
}
