// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket (changed entity-data values of one entity).
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.SynchedEntityData;

public record ClientboundSetEntityDataPacket(int id, List<SynchedEntityData.DataValue<?>> packedItems)
        implements Packet<ClientGamePacketListener> {
    private static final int EOF_MARKER = 255;

    public ClientboundSetEntityDataPacket(FriendlyByteBuf buffer) {
        this(buffer.readVarInt(), unpack(buffer));
    }

    private static List<SynchedEntityData.DataValue<?>> unpack(FriendlyByteBuf buffer) {
        List<SynchedEntityData.DataValue<?>> values = new ArrayList<>();
        for (int id; (id = buffer.readUnsignedByte()) != EOF_MARKER; ) {
            values.add(SynchedEntityData.DataValue.read(buffer, id));
        }
        return values;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeVarInt(this.id);
        for (SynchedEntityData.DataValue<?> value : this.packedItems) value.write(buffer);
        buffer.writeByte(EOF_MARKER);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleSetEntityData(this);
    }

    public int f_133143_() {
        return this.id;
    }

    public List<SynchedEntityData.DataValue<?>> f_133144_() {
        return this.packedItems;
    }
}
