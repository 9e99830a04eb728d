// Stand-in for Minecraft's net.minecraft.network.PacketSendListener (callbacks for one sent packet).
package net.minecraft.network;

import net.minecraft.class_7648;
import net.minecraft.network.protocol.Packet;

public interface PacketSendListener {
    default void onSuccess() {
    }

    /** A packet to send instead when sending failed, or null. */
    default Packet<?> onFailure() {
        return null;
    }

    static PacketSendListener thenRun(Runnable action) {
        return class_7648.method_45084(action);
    }

    static PacketSendListener m_243092_(Runnable action) {
        return thenRun(action);
    }

    default void m_243096_() {
        onSuccess();
    }
}
