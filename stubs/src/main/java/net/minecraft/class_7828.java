// Stand-in for Minecraft's ClientboundPlayerInfoRemovePacket under its Fabric intermediary name (class_7828).
package net.minecraft;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;

public class class_7828 extends ClientboundPlayerInfoRemovePacket implements class_2596<ClientGamePacketListener> {
    public class_7828(List<UUID> profileIds) {
        super(profileIds);
    }
}
