// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor (an entity-data slot: its id and serializer).
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int getId() {
        return this.id;
    }

    public EntityDataSerializer<T> getSerializer() {
        return this.serializer;
    }

    public int m_135015_() {
        return getId();
    }

    public EntityDataSerializer<T> m_135016_() {
        return getSerializer();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EntityDataAccessor<?> accessor && accessor.id == this.id;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    @Override
    public String toString() {
        return "<entity data: " + this.id + ">";
    }
}
