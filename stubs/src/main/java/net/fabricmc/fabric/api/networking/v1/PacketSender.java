// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PacketSender (handed to receivers; the program calls none of its members).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
