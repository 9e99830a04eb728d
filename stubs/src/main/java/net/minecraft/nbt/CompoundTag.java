// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag (named values, written in the NBT binary format).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values are plain Java objects: Byte, Short, Integer, Long, Float, Double, String, byte[],
 * int[], long[], List (a list tag of one element kind) and CompoundTag.
 */
public class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public Set<String> getAllKeys() {
        return this.tags.keySet();
    }

    public boolean contains(String key) {
        return this.tags.containsKey(key);
    }

    public boolean isEmpty() {
        return this.tags.isEmpty();
    }

    public int size() {
        return this.tags.size();
    }

    public void remove(String key) {
        this.tags.remove(key);
    }

    public void putByte(String key, byte value) { this.tags.put(key, value); }

    public void putShort(String key, short value) { this.tags.put(key, value); }

    public void putInt(String key, int value) { this.tags.put(key, value); }

    public void putLong(String key, long value) { this.tags.put(key, value); }

    public void putFloat(String key, float value) { this.tags.put(key, value); }

    public void putDouble(String key, double value) { this.tags.put(key, value); }

    public void putString(String key, String value) { this.tags.put(key, value); }

    public void putBoolean(String key, boolean value) { putByte(key, (byte) (value ? 1 : 0)); }

    /**
     * Returns nothing, unlike Minecraft's put, which returns the tag it replaced, or null.
     */
    public void put(String key, CompoundTag value) { this.tags.put(key, value); }

    public byte getByte(String key) { return this.tags.get(key) instanceof Number n ? n.byteValue() : 0; }

    public short getShort(String key) { return this.tags.get(key) instanceof Number n ? n.shortValue() : 0; }

    public int getInt(String key) { return this.tags.get(key) instanceof Number n ? n.intValue() : 0; }

    public long getLong(String key) { return this.tags.get(key) instanceof Number n ? n.longValue() : 0L; }

    public float getFloat(String key) { return this.tags.get(key) instanceof Number n ? n.floatValue() : 0F; }

    public double getDouble(String key) { return this.tags.get(key) instanceof Number n ? n.doubleValue() : 0D; }

    public String getString(String key) { return this.tags.get(key) instanceof String s ? s : ""; }

    public boolean getBoolean(String key) { return getByte(key) != 0; }

    public CompoundTag getCompound(String key) { return this.tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        // Only nested compounds are copied. Lists and arrays stay shared with this tag, whereas
        // Minecraft's copy copies every value, so changing an array in the copy also changes it
        // here.
        this.tags.forEach((key, value) -> copy.tags.put(key, value instanceof CompoundTag c ? c.copy() : value));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CompoundTag tag) || tag.tags.size() != this.tags.size()) return false;
        for (Map.Entry<String, Object> entry : this.tags.entrySet()) {
            Object mine = entry.getValue();
            Object theirs = tag.tags.get(entry.getKey());
            if (!java.util.Objects.deepEquals(mine, theirs)) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Only the keys feed the hash, unlike Minecraft's, which hashes keys and values. Equal
        // tags still hash alike, but any tags with the same keys collide.
        return this.tags.keySet().hashCode();
    }

    @Override
    public String toString() {
        // Gives Java's map text, such as {a=1}, not the SNBT text Minecraft prints, such as
        // {a:1b}.
        return this.tags.toString();
    }

    // The binary format: a type byte, then for a named entry its UTF name, then the payload.

    /** Writes this compound as a root tag (type 10, empty name). */
    public void writeRoot(DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        writePayload(out, this);
    }

    /** Reads a root tag; null for the end tag (type 0). */
    public static CompoundTag readRoot(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type == 0) return null;
        if (type != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) readPayload(in, 10, 0);
    }

    private static int typeOf(Object value) {
        if (value instanceof Byte) return 1;
        if (value instanceof Short) return 2;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Float) return 5;
        if (value instanceof Double) return 6;
        if (value instanceof byte[]) return 7;
        if (value instanceof String) return 8;
        if (value instanceof List<?>) return 9;
        if (value instanceof CompoundTag) return 10;
        if (value instanceof int[]) return 11;
        if (value instanceof long[]) return 12;
        throw new IllegalArgumentException("Not an NBT value: " + value);
    }

    private static void writePayload(DataOutput out, Object value) throws IOException {
        switch (typeOf(value)) {
            case 1 -> out.writeByte((Byte) value);
            case 2 -> out.writeShort((Short) value);
            case 3 -> out.writeInt((Integer) value);
            case 4 -> out.writeLong((Long) value);
            case 5 -> out.writeFloat((Float) value);
            case 6 -> out.writeDouble((Double) value);
            case 7 -> { byte[] a = (byte[]) value; out.writeInt(a.length); out.write(a); }
            case 8 -> out.writeUTF((String) value);
            case 9 -> {
                List<?> list = (List<?>) value;
                out.writeByte(list.isEmpty() ? 0 : typeOf(list.get(0)));
                out.writeInt(list.size());
                for (Object element : list) writePayload(out, element);
            }
            case 10 -> {
                for (Map.Entry<String, Object> entry : ((CompoundTag) value).tags.entrySet()) {
                    out.writeByte(typeOf(entry.getValue()));
                    out.writeUTF(entry.getKey());
                    writePayload(out, entry.getValue());
                }
                out.writeByte(0);
            }
            case 11 -> { int[] a = (int[]) value; out.writeInt(a.length); for (int v : a) out.writeInt(v); }
            default -> { long[] a = (long[]) value; out.writeInt(a.length); for (long v : a) out.writeLong(v); }
        }
    }

    private static Object readPayload(DataInput in, int type, int depth) throws IOException {
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        switch (type) {
            case 1: return in.readByte();
            case 2: return in.readShort();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readFloat();
            case 6: return in.readDouble();
            case 7: { byte[] a = new byte[checked(in.readInt())]; in.readFully(a); return a; }
            case 8: return in.readUTF();
            case 9: {
                int elementType = in.readByte();
                int size = checked(in.readInt());
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) list.add(readPayload(in, elementType, depth + 1));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (int entry; (entry = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    tag.tags.put(key, readPayload(in, entry, depth + 1));
                }
                return tag;
            }
            case 11: { int[] a = new int[checked(in.readInt())]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return a; }
            case 12: { long[] a = new long[checked(in.readInt())]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return a; }
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }

    private static int checked(int size) throws IOException {
        if (size < 0 || size > 2097152) throw new IOException("NBT array too large: " + size);
        return size;
    }
}
