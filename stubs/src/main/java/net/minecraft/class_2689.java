// Stand-in for Minecraft's intermediary net.minecraft.class_2689 (StateDefinition); the host creates this class.
package net.minecraft;

import java.util.List;

import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class class_2689<O, S> extends StateDefinition<O, S> {
    public class_2689(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        super(owner, properties, factory);
    }

    public class_2769<?> method_11663(String name) {
        return (class_2769<?>) getProperty(name);
    }
}
