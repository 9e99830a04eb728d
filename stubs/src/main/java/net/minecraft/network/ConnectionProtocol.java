// Stand-in for Minecraft's net.minecraft.network.ConnectionProtocol (the connection's protocol phase).
package net.minecraft.network;

public enum ConnectionProtocol {
    HANDSHAKING,
    PLAY,
    STATUS,
    LOGIN
}
