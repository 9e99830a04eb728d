// Stand-in for Minecraft's intermediary net.minecraft.class_2596 (Packet).
package net.minecraft;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

public interface class_2596<T extends PacketListener> extends Packet<T> {
}
