// Stand-in for Minecraft's intermediary net.minecraft.class_2769 (Property); the host's properties are all of this class.
package net.minecraft;

import java.util.Optional;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class class_2769<T extends Comparable<T>> extends Property<T> {
    protected class_2769(String name, Class<T> clazz) {
        super(name, clazz);
    }

    public Optional<T> method_11900(String text) {
        return getValue(text);
    }

    public String method_11899() {
        return getName();
    }
}
