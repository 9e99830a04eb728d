/*
 * Exposes ItemEntity's static DATA_ITEM accessor through a Mixin accessor, whose generated body
 * replaces the throwing placeholder.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ItemEntity.class)
public interface ItemEntityDataAccessor {

    @Accessor("DATA_ITEM")
    static EntityDataAccessor<?> progressivevelocity$item() {
        throw new AssertionError();
    }
}
