// Stand-in for Minecraft's intermediary net.minecraft.class_2248 (Block); the host's blocks are all of this class.
package net.minecraft;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class class_2248 extends Block {
    /** BLOCK_STATE_REGISTRY under its intermediary name: the same object. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final class_2361<class_2680> field_10651 = (class_2361) BLOCK_STATE_REGISTRY;

    public class_2248(List<Property<?>> properties, int defaultStateIndex) {
        super(properties, defaultStateIndex);
    }

    public class_2680 method_9564() {
        return (class_2680) defaultBlockState();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_2689<class_2248, class_2680> method_9595() {
        return (class_2689) getStateDefinition();
    }
}
