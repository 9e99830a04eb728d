// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.EnumProperty; the stand-in's values are their serialized names.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2769;

public class EnumProperty extends class_2769<String> {
    private final List<String> values;

    protected EnumProperty(String name, List<String> values) {
        super(name, String.class);
        if (values.isEmpty()) throw new IllegalArgumentException("No values for " + name);
        // Duplicate names are kept, where Minecraft's EnumProperty rejects two values with the
        // same name.
        this.values = List.copyOf(values);
    }

    public static EnumProperty create(String name, List<String> values) {
        return new EnumProperty(name, values);
    }

    @Override
    public List<String> getPossibleValues() {
        return this.values;
    }

    @Override
    public String getName(String value) {
        return value;
    }

    @Override
    public Optional<String> getValue(String text) {
        return this.values.contains(text) ? Optional.of(text) : Optional.empty();
    }
}
