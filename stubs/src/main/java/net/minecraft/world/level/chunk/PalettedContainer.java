// Stand-in for Minecraft's net.minecraft.world.level.chunk.PalettedContainer (a section's values, read in the network's palette format).
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import net.minecraft.core.IdMap;
import net.minecraft.network.FriendlyByteBuf;

/**
 * The wire format: a bits-per-entry byte; then a palette (bits 0: one id; up to the strategy's
 * limit: a VarInt count and that many ids; above it none, the values being registry ids); then a
 * VarInt count of longs holding the packed indices, {@code 64 / bits} per long.
 */
public class PalettedContainer<T> {
    private final IdMap<T> registry;
    private final Strategy strategy;
    private final Object[] values;

    public PalettedContainer(IdMap<T> registry, T value, Strategy strategy) {
        this.registry = registry;
        this.strategy = strategy;
        this.values = new Object[strategy.size()];
        Arrays.fill(this.values, value);
    }

    @SuppressWarnings("unchecked")
    public T get(int index) {
        return (T) this.values[index];
    }

    /** x, y, z within the container's cube (16 for blocks, 4 for biomes). */
    public T get(int x, int y, int z) {
        return get(this.strategy.index(x, y, z));
    }

    public void set(int x, int y, int z, T value) {
        this.values[this.strategy.index(x, y, z)] = value;
    }

    public IdMap<T> registry() {
        return this.registry;
    }

    public void read(FriendlyByteBuf buffer) {
        int bits = buffer.readByte();
        if (bits == 0) {
            T value = byId(buffer.readVarInt());
            Arrays.fill(this.values, value);
            int longs = buffer.readVarInt();
            for (int i = 0; i < longs; i++) buffer.readLong();
            return;
        }
        Object[] palette = null;
        int entryBits;
        if (bits <= this.strategy.maxPaletteBits()) {
            entryBits = Math.max(bits, this.strategy.minPaletteBits());
            palette = new Object[buffer.readVarInt()];
            for (int i = 0; i < palette.length; i++) palette[i] = byId(buffer.readVarInt());
        } else {
            entryBits = Math.max(1, 32 - Integer.numberOfLeadingZeros(this.registry.size() - 1));
        }
        long[] data = new long[buffer.readVarInt()];
        for (int i = 0; i < data.length; i++) data[i] = buffer.readLong();
        int perLong = 64 / entryBits;
        long mask = (1L << entryBits) - 1L;
        if (data.length != (this.values.length + perLong - 1) / perLong) {
            throw new IllegalStateException("Invalid length given for storage, got: " + data.length + " but expected: "
                    + (this.values.length + perLong - 1) / perLong);
        }
        for (int i = 0; i < this.values.length; i++) {
            int raw = (int) (data[i / perLong] >>> (i % perLong) * entryBits & mask);
            if (palette != null) {
                if (raw >= palette.length) throw new IllegalStateException("Palette index out of range: " + raw);
                this.values[i] = palette[raw];
            } else {
                this.values[i] = byId(raw);
            }
        }
    }

    public void m_63118_(FriendlyByteBuf buffer) {
        read(buffer);
    }

    /** Writes the values with an indirect palette (or a single value). */
    @SuppressWarnings("unchecked")
    public void write(FriendlyByteBuf buffer) {
        java.util.List<Object> palette = new java.util.ArrayList<>();
        int[] indices = new int[this.values.length];
        for (int i = 0; i < this.values.length; i++) {
            int index = palette.indexOf(this.values[i]);
            if (index < 0) {
                index = palette.size();
                palette.add(this.values[i]);
            }
            indices[i] = index;
        }
        if (palette.size() == 1) {
            buffer.writeByte(0);
            buffer.writeVarInt(this.registry.getId((T) palette.get(0)));
            buffer.writeVarInt(0);
            return;
        }
        int bits = Math.max(this.strategy.minPaletteBits(), 32 - Integer.numberOfLeadingZeros(palette.size() - 1));
        // Above the strategy's largest palette size this stub throws, whereas Minecraft's
        // container writes such data with its global palette and sends registry ids directly.
        if (bits > this.strategy.maxPaletteBits()) throw new IllegalStateException("Too many values for a palette");
        buffer.writeByte(bits);
        buffer.writeVarInt(palette.size());
        for (Object value : palette) buffer.writeVarInt(this.registry.getId((T) value));
        int perLong = 64 / bits;
        long[] data = new long[(this.values.length + perLong - 1) / perLong];
        for (int i = 0; i < indices.length; i++) data[i / perLong] |= (long) indices[i] << (i % perLong) * bits;
        buffer.writeVarInt(data.length);
        for (long word : data) buffer.writeLong(word);
    }

    private T byId(int id) {
        T value = this.registry.byId(id);
        if (value == null) throw new IllegalStateException("Unknown id in palette: " + id);
        return value;
    }

    /** How many values a container holds and how large its palettes may get. */
    public static class Strategy {
        public static final Strategy SECTION_STATES = new Strategy(4, 4, 8);
        public static final Strategy SECTION_BIOMES = new Strategy(2, 1, 3);
        public static final Strategy f_188137_ = SECTION_STATES;
        public static final Strategy f_188138_ = SECTION_BIOMES;

        private final int sizeBits;
        private final int minPaletteBits;
        private final int maxPaletteBits;

        protected Strategy(int sizeBits, int minPaletteBits, int maxPaletteBits) {
            this.sizeBits = sizeBits;
            this.minPaletteBits = minPaletteBits;
            this.maxPaletteBits = maxPaletteBits;
        }

        public int size() {
            return 1 << this.sizeBits * 3;
        }

        public int index(int x, int y, int z) {
            return (y << this.sizeBits | z) << this.sizeBits | x;
        }

        int minPaletteBits() {
            return this.minPaletteBits;
        }

        int maxPaletteBits() {
            return this.maxPaletteBits;
        }
    }
}
