// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket (the client starts sneaking, sprinting and the like).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ServerboundPlayerCommandPacket implements Packet<ServerGamePacketListener> {
    private final int id;
    private final Action action;
    private final int data;

    /**
     * This takes a bare entity id, but Minecraft's constructors take the entity and read its id.
     */
    public ServerboundPlayerCommandPacket(int id, Action action, int data) {
        this.id = id;
        this.action = action;
        this.data = data;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeVarInt(this.id);
        buffer.writeVarInt(this.action.ordinal());
        buffer.writeVarInt(this.data);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handlePlayerCommand(this);
    }

    public Action getAction() {
        return this.action;
    }

    public int getData() {
        return this.data;
    }

    public enum Action {
        PRESS_SHIFT_KEY,
        RELEASE_SHIFT_KEY,
        STOP_SLEEPING,
        START_SPRINTING,
        STOP_SPRINTING,
        START_RIDING_JUMP,
        STOP_RIDING_JUMP,
        OPEN_INVENTORY,
        START_FALL_FLYING
    }
}
