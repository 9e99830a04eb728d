/*
 * Exposes the item entity's DATA_ITEM synced-data key through a static accessor whose body Mixin
 * generates.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.class_1542;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1542.class)
public interface ItemEntityDataAccessor {
	@Accessor("DATA_ITEM")
	static class_2940<?> progressivevelocity$item() {
		throw new AssertionError();
	}
}
