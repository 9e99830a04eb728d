// Stand-in for Minecraft's net.minecraft.world.level.block.Block (a block type and its states).
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.class_2680;
import net.minecraft.core.IdMapper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    /** Every block state of the game by its network id, filled as blocks are registered. */
    public static final IdMapper<BlockState> BLOCK_STATE_REGISTRY = new IdMapper<>();
    public static final IdMapper<BlockState> f_49791_ = BLOCK_STATE_REGISTRY;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private final BlockState defaultBlockState;

    /** A block with these properties; its default state is the one at {@code defaultStateIndex}. */
    public Block(List<Property<?>> properties, int defaultStateIndex) {
        this.stateDefinition = StateDefinition.create(this, properties, class_2680::new);
        this.defaultBlockState = this.stateDefinition.getPossibleStates().get(defaultStateIndex);
    }

    public final BlockState defaultBlockState() {
        return this.defaultBlockState;
    }

    public BlockState m_49966_() {
        return defaultBlockState();
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return this.stateDefinition;
    }

    public StateDefinition<Block, BlockState> m_49965_() {
        return getStateDefinition();
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
