// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData (an entity's synced values, by accessor id).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.FriendlyByteBuf;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ENTITY_ID_POOL = new HashMap<>();
    private final Object entity;
    private final Map<Integer, DataItem<?>> itemsById = new ConcurrentHashMap<>();

    public SynchedEntityData(Object entity) {
        this.entity = entity;
    }

    /** A new slot for {@code owner}: ids continue after those of its nearest superclass that has any. */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        synchronized (ENTITY_ID_POOL) {
            int id;
            if (ENTITY_ID_POOL.containsKey(owner)) {
                id = ENTITY_ID_POOL.get(owner) + 1;
            } else {
                id = 0;
                for (Class<?> type = owner.getSuperclass(); type != null; type = type.getSuperclass()) {
                    if (ENTITY_ID_POOL.containsKey(type)) {
                        id = ENTITY_ID_POOL.get(type) + 1;
                        break;
                    }
                }
            }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            ENTITY_ID_POOL.put(owner, id);
            return serializer.createAccessor(id);
        }
    }

    public <T> void define(EntityDataAccessor<T> accessor, T value) {
        if (this.itemsById.containsKey(accessor.getId())) throw new IllegalArgumentException("Duplicate id value for " + accessor.getId() + "!");
        this.itemsById.put(accessor.getId(), new DataItem<>(accessor, value));
    }

    public boolean hasItem(EntityDataAccessor<?> accessor) {
        return this.itemsById.containsKey(accessor.getId());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        DataItem<?> item = this.itemsById.get(accessor.getId());
        if (item == null) throw new IllegalArgumentException("Unknown data item " + accessor.getId() + " for " + this.entity);
        return (T) item.value;
    }

    @SuppressWarnings("unchecked")
    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = (DataItem<T>) this.itemsById.get(accessor.getId());
        if (item == null) throw new IllegalArgumentException("Unknown data item " + accessor.getId() + " for " + this.entity);
        // This stub only stores the value; Minecraft's set ignores a value equal to the current
        // one, marks the item and the data dirty for the next sync and calls the entity's
        // onSyncedDataUpdated, none of which happens here.
        item.value = value;
    }

    /** Values from the server: each must match its slot's serializer. */
    public void assignValues(List<DataValue<?>> values) {
        // Minecraft calls the entity's onSyncedDataUpdated for each assigned value and once more
        // with the whole list; this stub only stores the values.
        for (DataValue<?> value : values) {
            DataItem<?> item = this.itemsById.get(value.id());
            if (item != null) assign(item, value);
        }
    }

    public void m_135356_(List<DataValue<?>> values) {
        assignValues(values);
    }

    @SuppressWarnings("unchecked")
    private static <T> void assign(DataItem<T> item, DataValue<?> value) {
        if (!value.serializer().equals(item.accessor.getSerializer())) {
            throw new IllegalStateException("Invalid entity data item type for field " + item.accessor.getId()
                    + ": old=" + item.value + ", new=" + value.value());
        }
        item.value = (T) value.value();
    }

    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        return get(accessor);
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        set(accessor, value);
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }

    /** One value as it travels: slot id, serializer, value. */
    public static final class DataValue<T> {
        private final int id;
        private final EntityDataSerializer<T> serializer;
        private final T value;

        public DataValue(int id, EntityDataSerializer<T> serializer, T value) {
            this.id = id;
            this.serializer = serializer;
            this.value = value;
        }

        public static <T> DataValue<T> create(EntityDataAccessor<T> accessor, T value) {
            return new DataValue<>(accessor.getId(), accessor.getSerializer(), accessor.getSerializer().copy(value));
        }

        public int id() {
            return this.id;
        }

        public EntityDataSerializer<T> serializer() {
            return this.serializer;
        }

        public T value() {
            return this.value;
        }

        public int f_252469_() {
            return this.id;
        }

        public EntityDataSerializer<T> f_252511_() {
            return this.serializer;
        }

        public T f_252525_() {
            return this.value;
        }

        /** Writes id byte, serializer id, value. */
        public void write(FriendlyByteBuf buffer) {
            int serializerId = EntityDataSerializers.getSerializedId(this.serializer);
            if (serializerId < 0) throw new io.netty.handler.codec.EncoderException("Unknown serializer type " + this.serializer);
            buffer.writeByte(this.id);
            buffer.writeVarInt(serializerId);
            this.serializer.write(buffer, this.value);
        }

        public static DataValue<?> read(FriendlyByteBuf buffer, int id) {
            int serializerId = buffer.readVarInt();
            EntityDataSerializer<?> serializer = EntityDataSerializers.getSerializer(serializerId);
            if (serializer == null) throw new io.netty.handler.codec.DecoderException("Unknown serializer type " + serializerId);
            return read(buffer, id, serializer);
        }

        private static <T> DataValue<T> read(FriendlyByteBuf buffer, int id, EntityDataSerializer<T> serializer) {
            return new DataValue<>(id, serializer, serializer.read(buffer));
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof DataValue<?> value && value.id == this.id && value.serializer == this.serializer
                    && java.util.Objects.equals(value.value, this.value);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(this.id, this.serializer, this.value);
        }

        @Override
        public String toString() {
            return "DataValue[id=" + this.id + ", value=" + this.value + "]";
        }
    }
}
