/*
 * Exposes the synced-data key under which Display.BlockDisplay stores its block state id, for use
 * with the entity's data.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Display.BlockDisplay.class)
public interface BlockDisplayDataAccessor {
    @Accessor("DATA_BLOCK_STATE_ID")
    static EntityDataAccessor<?> progressivevelocity$blockState() { throw new AssertionError(); }
}
