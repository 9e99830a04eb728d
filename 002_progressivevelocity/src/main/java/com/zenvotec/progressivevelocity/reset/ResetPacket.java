/*
 * Defines an empty reset message and registers it as a login message with id 98 on a given Forge
 * channel, with the caller's handler run on the network thread.
 */
package com.zenvotec.progressivevelocity.reset;

import java.util.function.BiConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ResetPacket implements IntSupplier {
    /**
     * Login index that the login builder assigns through the setter; getAsInt reads it back.
     */
    private int loginIndex;

    public int loginIndex() {
        return loginIndex;
    }

    public void loginIndex(int value) {
        loginIndex = value;
    }

    @Override
    public int getAsInt() {
        return loginIndex;
    }

    public static void register(SimpleChannel channel,
            BiConsumer<ResetPacket, Supplier<NetworkEvent.Context>> handler) {
        channel.messageBuilder(ResetPacket.class, 98)
                .loginIndex(ResetPacket::loginIndex, ResetPacket::loginIndex)
                .decoder(ResetPacket::decode)
                .encoder(ResetPacket::encode)
                .consumerNetworkThread(handler)
                .add();
    }

    public static ResetPacket decode(FriendlyByteBuf buffer) {
        // Any payload byte is rejected, so only a zero-length message decodes; to match, encode
        // writes nothing.
        if (buffer.isReadable()) {
            throw new IllegalArgumentException("Unexpected reset payload");
        }
        return new ResetPacket();
    }

    public void encode(FriendlyByteBuf buffer) {}
}
