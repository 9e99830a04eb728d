// Stand-in for Minecraft's net.minecraft.network.protocol.Packet (a packet that writes itself and is handled by a listener).
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    void write(FriendlyByteBuf buffer);

    void handle(T listener);

    default boolean isSkippable() {
        return false;
    }
}
