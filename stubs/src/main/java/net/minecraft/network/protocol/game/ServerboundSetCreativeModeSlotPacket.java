// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket (a creative player sets a slot).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ServerboundSetCreativeModeSlotPacket implements Packet<ServerGamePacketListener> {
    private final int slotNum;
    private final String item;

    public ServerboundSetCreativeModeSlotPacket(int slotNum, String item) {
        this.slotNum = slotNum;
        this.item = item;
    }

    public int getSlotNum() { return slotNum; }

    public String getItem() { return item; }

    /**
     * The item is written as a string, while Minecraft writes an item stack after the slot.
     */
    @Override public void write(FriendlyByteBuf buffer) {
        buffer.writeShort(slotNum);
        buffer.writeUtf(item);
    }

    @Override public void handle(ServerGamePacketListener listener) { listener.handleSetCreativeModeSlot(this); }
}
