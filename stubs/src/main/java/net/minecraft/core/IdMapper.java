// Stand-in for Minecraft's net.minecraft.core.IdMapper (a two-way map between values and network ids).
package net.minecraft.core;

import net.minecraft.class_2361;

/** The mapping itself lives in class_2361, so one object serves both names. */
public class IdMapper<T> extends class_2361<T> {
    public IdMapper() {
        super();
    }

    public IdMapper(int expectedSize) {
        super(expectedSize);
    }

    public void m_122664_(T value, int id) {
        addMapping(value, id);
    }
}
