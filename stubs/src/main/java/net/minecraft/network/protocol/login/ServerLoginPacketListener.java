// Stand-in for Minecraft's net.minecraft.network.protocol.login.ServerLoginPacketListener (the server's login-phase packet handlers).
package net.minecraft.network.protocol.login;

import net.minecraft.network.PacketListener;

public interface ServerLoginPacketListener extends PacketListener {
    void handleCustomQueryPacket(ServerboundCustomQueryPacket packet);
}
