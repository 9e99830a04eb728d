// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory (a player's slots and the selected hotbar slot).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;

    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));

    /** The selected hotbar slot; the intermediary class answers with its own field. */
    protected int selectedSlot() {
        return 0;
    }

    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < this.items.size() ? this.items.get(slot) : ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        this.items.set(slot, stack);
    }

    public ItemStack getSelected() {
        return getItem(selectedSlot());
    }

    /** Takes one item, or the whole stack, out of the selected slot. */
    public ItemStack removeFromSelected(boolean entireStack) {
        ItemStack stack = getSelected();
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack removed = stack.split(entireStack ? stack.getCount() : 1);
        if (stack.isEmpty()) setItem(selectedSlot(), ItemStack.EMPTY);
        return removed;
    }

    public ItemStack m_182403_(boolean entireStack) {
        return removeFromSelected(entireStack);
    }
}
