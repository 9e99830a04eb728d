// Stand-in for Minecraft's ClientboundRemoveEntitiesPacket under its Fabric intermediary name (class_2716).
package net.minecraft;

import java.util.Arrays;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

public class class_2716 implements class_2596<ClientGamePacketListener> {
    private final int[] entityIds;

    public class_2716(int... entityIds) {
        this.entityIds = entityIds.clone();
    }

    public int[] getEntityIds() { return entityIds.clone(); }

    @Override public void write(FriendlyByteBuf buffer) {
        buffer.writeVarInt(entityIds.length);
        for (int id : entityIds) buffer.writeVarInt(id);
    }

    /** The stand-in client keeps no entities from the server. */
    @Override public void handle(ClientGamePacketListener listener) {}

    @Override public String toString() { return "RemoveEntities" + Arrays.toString(entityIds); }
}
