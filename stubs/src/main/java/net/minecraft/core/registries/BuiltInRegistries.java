// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries (the game's built-in registries).
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/**
 * Only the block and item registries exist here, unlike Minecraft, which has every built-in one.
 */
public final class BuiltInRegistries {
    public static final DefaultedMappedRegistry<Block> BLOCK = new DefaultedMappedRegistry<>("minecraft:air", Registries.BLOCK);
    public static final DefaultedMappedRegistry<Block> f_256975_ = BLOCK;
    public static final DefaultedMappedRegistry<Item> ITEM = new DefaultedMappedRegistry<>("minecraft:air", Registries.ITEM);
    public static final DefaultedMappedRegistry<Item> f_257033_ = ITEM;

    static {
        Blocks.bootstrap();
        Items.bootstrap();
    }

    private BuiltInRegistries() {
    }
}
