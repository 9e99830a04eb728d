// Stand-in for Minecraft's intermediary net.minecraft.class_638 (ClientLevel); the host creates this class.
package net.minecraft;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class class_638 extends ClientLevel {
    public class_638(ClientPacketListener connection) {
        super(connection);
    }

    public class_5455 method_30349() {
        return (class_5455) registryAccess();
    }
}
