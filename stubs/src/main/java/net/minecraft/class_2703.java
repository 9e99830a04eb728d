// Stand-in for Minecraft's ClientboundPlayerInfoUpdatePacket under its Fabric intermediary name (class_2703).
package net.minecraft;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;

public class class_2703 extends ClientboundPlayerInfoUpdatePacket implements class_2596<ClientGamePacketListener> {
    private final List<class_2705> entries;

    public class_2703(EnumSet<ClientboundPlayerInfoUpdatePacket.Action> actions, Collection<class_3222> players) {
        super(actions);
        this.entries = players.stream().map(class_2705::new).toList();
    }

    /** createPlayerInitializing: everything a client needs to list these players. */
    public static class_2703 method_43886(Collection<class_3222> players) {
        return new class_2703(EnumSet.allOf(ClientboundPlayerInfoUpdatePacket.Action.class), players);
    }

    @Override public List<class_2705> entries() { return entries; }

    /** actions. */
    public EnumSet<ClientboundPlayerInfoUpdatePacket.Action> method_46327() { return actions(); }

    /** entries. */
    public List<class_2705> method_46329() { return entries(); }

    /** Entry. */
    public static class class_2705 extends ClientboundPlayerInfoUpdatePacket.Entry {
        public class_2705(class_3222 player) {
            // Latency is always 0 in this stub, where Minecraft's entry takes the player's
            // measured connection latency.
            super(player.getUUID(), player.getGameProfile(), true, 0, player.getTabListDisplayName());
        }

        /** profileId. */
        public java.util.UUID comp_1106() { return profileId(); }
    }
}
