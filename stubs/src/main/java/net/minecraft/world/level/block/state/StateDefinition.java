// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition (an owner's properties and every combination of their values).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final Map<String, Property<?>> propertiesByName = new LinkedHashMap<>();
    private final List<S> states;
    private final Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();

    /** States are made for every combination of values, the last property varying fastest. */
    protected StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        for (Property<?> property : properties) {
            // Only duplicate names are rejected here; Minecraft's builder also rejects names other
            // than lowercase letters, digits and underscores, and properties with fewer than two
            // values.
            if (this.propertiesByName.put(property.getName(), property) != null) {
                throw new IllegalArgumentException("Duplicate property " + property.getName());
            }
        }
        // Properties combine in the order given, where Minecraft sorts them by name first, so
        // state order here follows the caller's list.
        List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combination : combinations) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(combination);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combinations = next;
        }
        List<S> states = new ArrayList<>(combinations.size());
        for (Map<Property<?>, Comparable<?>> combination : combinations) {
            Map<Property<?>, Comparable<?>> values = java.util.Collections.unmodifiableMap(combination);
            S state = factory.create(owner, values, this);
            states.add(state);
            this.byValues.put(values, state);
        }
        this.states = List.copyOf(states);
    }

    public static <O, S> StateDefinition<O, S> create(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        return new net.minecraft.class_2689<>(owner, properties, factory);
    }

    public O getOwner() {
        return this.owner;
    }

    public List<S> getPossibleStates() {
        return this.states;
    }

    public S any() {
        return this.states.get(0);
    }

    public Collection<Property<?>> getProperties() {
        return this.propertiesByName.values();
    }

    /** The property named {@code name}, or null. */
    public Property<?> getProperty(String name) {
        return this.propertiesByName.get(name);
    }

    public Property<?> m_61081_(String name) {
        return getProperty(name);
    }

    /** The state holding exactly these values, or null. */
    public S stateWith(Map<Property<?>, Comparable<?>> values) {
        return this.byValues.get(values);
    }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, S> definition);
    }
}
