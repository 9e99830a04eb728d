// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl; the host makes class_3244s, whose handlers take the intermediary packet types.
package net.minecraft.server.network;

import net.minecraft.class_2813;
import net.minecraft.class_2828;
import net.minecraft.class_2846;
import net.minecraft.class_2868;
import net.minecraft.class_2873;
import net.minecraft.class_2885;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;

/** Packets arrive here by their Mojang type and go on to the intermediary-typed handler. */
public abstract class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    /**
     * Each handler only casts the packet and passes it on. Minecraft's handlers first move the
     * work onto the server thread and then process the packet.
     */
    @Override public void handleMovePlayer(ServerboundMovePlayerPacket packet) { handleMovePlayer((class_2828) packet); }

    public abstract void handleMovePlayer(class_2828 packet);

    @Override public void handleUseItemOn(ServerboundUseItemOnPacket packet) { handleUseItemOn((class_2885) packet); }

    public abstract void handleUseItemOn(class_2885 packet);

    @Override public void handlePlayerAction(ServerboundPlayerActionPacket packet) { handlePlayerAction((class_2846) packet); }

    public abstract void handlePlayerAction(class_2846 packet);

    @Override public void handleContainerClick(ServerboundContainerClickPacket packet) { handleContainerClick((class_2813) packet); }

    public abstract void handleContainerClick(class_2813 packet);

    @Override public void handleSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet) {
        handleSetCreativeModeSlot((class_2873) packet);
    }

    public abstract void handleSetCreativeModeSlot(class_2873 packet);

    @Override public void handleSetCarriedItem(ServerboundSetCarriedItemPacket packet) { handleSetCarriedItem((class_2868) packet); }

    public abstract void handleSetCarriedItem(class_2868 packet);
}
