// Stand-in for Minecraft's net.minecraft.network.protocol.login.ClientLoginPacketListener (the client's login-phase packet handlers).
package net.minecraft.network.protocol.login;

import net.minecraft.network.PacketListener;

public interface ClientLoginPacketListener extends PacketListener {
    void handleCustomQuery(ClientboundCustomQueryPacket packet);

    void handleGameProfile(ClientboundGameProfilePacket packet);
}
