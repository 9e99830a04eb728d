// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity (a dropped item); the host makes class_1542s.
package net.minecraft.world.entity.item;

import net.minecraft.world.item.ItemStack;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;

public class ItemEntity extends class_1297 {
    public static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(ItemEntity.class, EntityDataSerializers.ITEM_STACK);

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        this.entityData.define(DATA_ITEM, ItemStack.EMPTY);
    }

    /**
     * No stack is taken, so DATA_ITEM stays ItemStack.EMPTY. Minecraft's constructors that take a
     * stack set it.
     */
    public ItemEntity(class_1937 level) {
        super(class_1299.ITEM, level);
    }
}
