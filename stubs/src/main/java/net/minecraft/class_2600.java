// Stand-in for Minecraft's PacketUtils under its Fabric intermediary name (class_2600).
package net.minecraft;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.RunningOnDifferentThreadException;

public final class class_2600 {
    private class_2600() {}

    /**
     * Off the server thread, the packet is handled again on it and this handler stops here by
     * throwing; on the server thread this returns.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void ensureRunningOnSameThread(Packet<?> packet, PacketListener listener, class_3218 level) {
        if (level.getServer().isSameThread()) return;
        level.getServer().execute(() -> {
            if (listener.isAcceptingMessages()) ((Packet) packet).handle(listener);
        });
        throw RunningOnDifferentThreadException.RUNNING_ON_DIFFERENT_THREAD;
    }

    public static void method_11073(Packet<?> packet, PacketListener listener, class_3218 level) {
        ensureRunningOnSameThread(packet, listener, level);
    }
}
