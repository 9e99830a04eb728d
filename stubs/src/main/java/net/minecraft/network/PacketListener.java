// Stand-in for Minecraft's net.minecraft.network.PacketListener (the receiver of a connection's packets).
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public interface PacketListener {
    void onDisconnect(Component reason);

    Connection getConnection();

    default boolean isAcceptingMessages() {
        return getConnection().isConnected();
    }
}
