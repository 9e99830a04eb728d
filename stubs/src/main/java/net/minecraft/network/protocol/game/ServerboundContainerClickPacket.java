// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundContainerClickPacket (the client clicks a slot of an open container; the changed slots are not stood in).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ServerboundContainerClickPacket implements Packet<ServerGamePacketListener> {
    private final int containerId;
    private final int stateId;
    private final int slotNum;
    private final int buttonNum;

    public ServerboundContainerClickPacket(int containerId, int stateId, int slotNum, int buttonNum) {
        this.containerId = containerId;
        this.stateId = stateId;
        this.slotNum = slotNum;
        this.buttonNum = buttonNum;
    }

    /** A plain click (button 0). */
    public ServerboundContainerClickPacket(int containerId, int stateId, int slotNum) {
        this(containerId, stateId, slotNum, 0);
    }

    /**
     * Writing stops after the button byte, but Minecraft then writes the click type, the changed
     * slots and the carried item stack.
     */
    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeByte(this.containerId);
        buffer.writeVarInt(this.stateId);
        buffer.writeShort(this.slotNum);
        buffer.writeByte(this.buttonNum);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleContainerClick(this);
    }

    public int getContainerId() {
        return this.containerId;
    }

    public int getStateId() {
        return this.stateId;
    }

    public int getSlotNum() {
        return this.slotNum;
    }

    public int getButtonNum() {
        return this.buttonNum;
    }
}
