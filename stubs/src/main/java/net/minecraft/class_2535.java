// Stand-in for Minecraft's intermediary net.minecraft.class_2535 (Connection); the host creates this class.
package net.minecraft;

import java.net.SocketAddress;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

public class class_2535 extends Connection {
    public class_2535(PacketFlow receiving) {
        super(receiving);
    }

    public void method_10752(Packet<?> packet, PacketSendListener listener) {
        send(packet, listener);
    }

    public void method_10743(Packet<?> packet) {
        send(packet);
    }

    public SocketAddress method_10755() {
        return getRemoteAddress();
    }

    public boolean method_10758() {
        return isConnected();
    }

    public boolean method_10756() {
        return isMemoryConnection();
    }
}
