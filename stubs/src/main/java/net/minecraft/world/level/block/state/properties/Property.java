// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property (a named block-state property and its values).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() {
        return this.name;
    }

    public Class<T> getValueClass() {
        return this.clazz;
    }

    /** Every value, in the order vanilla numbers the states. */
    public abstract List<T> getPossibleValues();

    public abstract String getName(T value);

    /** The value named {@code text}, if this property has one. */
    public abstract Optional<T> getValue(String text);

    public Optional<T> m_6215_(String text) {
        return getValue(text);
    }

    public String m_61708_() {
        return getName();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + this.name + ", values=" + getPossibleValues() + "}";
    }
}
