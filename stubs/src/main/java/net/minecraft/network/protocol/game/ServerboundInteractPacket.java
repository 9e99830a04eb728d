// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundInteractPacket (the client attacks or interacts with an entity).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ServerboundInteractPacket implements Packet<ServerGamePacketListener> {
    private final int entityId;
    private final boolean attack;
    private final boolean usingSecondaryAction;

    private ServerboundInteractPacket(int entityId, boolean attack, boolean usingSecondaryAction) {
        this.entityId = entityId;
        this.attack = attack;
        this.usingSecondaryAction = usingSecondaryAction;
    }

    public static ServerboundInteractPacket createAttackPacket(int entityId, boolean usingSecondaryAction) {
        return new ServerboundInteractPacket(entityId, true, usingSecondaryAction);
    }

    public static ServerboundInteractPacket createInteractionPacket(int entityId, boolean usingSecondaryAction) {
        return new ServerboundInteractPacket(entityId, false, usingSecondaryAction);
    }

    /**
     * An interaction is written as type 0 with no hand after it, while Minecraft writes the hand
     * and its factories take entities and hands.
     */
    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeVarInt(this.entityId);
        buffer.writeVarInt(this.attack ? 1 : 0);
        buffer.writeBoolean(this.usingSecondaryAction);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleInteract(this);
    }

    public int getEntityId() {
        return this.entityId;
    }

    public boolean isAttack() {
        return this.attack;
    }

    public boolean isUsingSecondaryAction() {
        return this.usingSecondaryAction;
    }
}
