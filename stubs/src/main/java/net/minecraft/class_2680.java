// Stand-in for Minecraft's intermediary net.minecraft.class_2680 (BlockState); the host's block states are all of this class.
package net.minecraft;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class class_2680 extends BlockState {
    public class_2680(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        super(owner, values, definition);
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        return (class_2680) setValue(property, value);
    }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        return getValue(property);
    }

    public class_2248 method_26204() {
        return (class_2248) getBlock();
    }
}
