// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundAddEntityPacket (an entity comes into a client's view).
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.class_2596;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Made only by the host, so it carries the intermediary packet type as well. */
public class ClientboundAddEntityPacket implements class_2596<ClientGamePacketListener> {
    private final int id;
    private final UUID uuid;
    private final EntityType<?> type;
    private final double x, y, z;

    public ClientboundAddEntityPacket(Entity entity) {
        this.id = entity.getId();
        this.uuid = entity.getUUID();
        this.type = entity.getType();
        this.x = entity.getX();
        this.y = entity.getY();
        this.z = entity.getZ();
    }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public EntityType<?> getType() { return type; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    @Override public void write(FriendlyByteBuf buffer) {
        buffer.writeVarInt(id);
        buffer.writeUUID(uuid);
        buffer.writeUtf(type.getName());
        buffer.writeDouble(x);
        buffer.writeDouble(y);
        buffer.writeDouble(z);
    }

    /** The stand-in client keeps no entities from the server. */
    @Override public void handle(ClientGamePacketListener listener) {}
}
