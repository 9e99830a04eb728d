// Stand-in for Minecraft's net.minecraft.core.IdMap (values numbered by network id).
package net.minecraft.core;

public interface IdMap<T> extends Iterable<T> {
    int DEFAULT = -1;

    /** The id of {@code value}, or -1. */
    int getId(T value);

    /** The value with {@code id}, or null. */
    T byId(int id);

    int size();

    default T byIdOrThrow(int id) {
        T value = byId(id);
        if (value == null) throw new IllegalArgumentException("No value with id " + id);
        return value;
    }

    default int m_7447_(T value) {
        return getId(value);
    }

    default T m_7942_(int id) {
        return byId(id);
    }

    default int m_13562_() {
        return size();
    }
}
