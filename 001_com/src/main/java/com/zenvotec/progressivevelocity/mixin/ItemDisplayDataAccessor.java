/*
 * Gives static read access to the item display entity's two private entity-data keys, its item
 * stack and its display transform, with no instance needed. Mixin replaces both throwing bodies.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Display.ItemDisplay.class)
public interface ItemDisplayDataAccessor {
    @Accessor("DATA_ITEM_STACK_ID")
    static EntityDataAccessor<?> progressivevelocity$item() {
        throw new AssertionError();
    }

    @Accessor("DATA_ITEM_DISPLAY_ID")
    static EntityDataAccessor<?> progressivevelocity$transform() {
        throw new AssertionError();
    }
}
