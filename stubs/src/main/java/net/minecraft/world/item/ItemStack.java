// Stand-in for Minecraft's net.minecraft.world.item.ItemStack (an item, a count and an optional tag).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Items;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    public static final ItemStack f_41583_ = EMPTY;

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public boolean isEmpty() {
        return this == EMPTY || this.item == null || this.item == Items.AIR || this.count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : this.item;
    }

    public int getCount() {
        return isEmpty() ? 0 : this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    /** A stack of {@code amount} taken off this one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copy();
        part.setCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(this.item, this.count);
        if (this.tag != null) copy.tag = this.tag.copy();
        return copy;
    }

    public CompoundTag getTag() {
        return this.tag;
    }

    /**
     * Only stores the tag; Minecraft's setTag also rewrites the damage value of items that can be
     * depleted.
     */
    public void setTag(CompoundTag tag) {
        this.tag = tag;
    }

    public boolean m_41619_() {
        return isEmpty();
    }

    public Item m_41720_() {
        return getItem();
    }

    public CompoundTag m_41783_() {
        return getTag();
    }

    public int m_41613_() {
        return getCount();
    }

    /** Forge: the tag sent to clients. */
    public CompoundTag getShareTag() {
        return this.tag;
    }

    /** Forge: takes a tag received from the server. */
    public void readShareTag(CompoundTag tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
