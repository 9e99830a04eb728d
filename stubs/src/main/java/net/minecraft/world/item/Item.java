// Stand-in for Minecraft's net.minecraft.world.item.Item (an item type, numbered by BuiltInRegistries.ITEM).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    private final int maxDamage;

    public Item(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    public static Item byId(int id) {
        return BuiltInRegistries.ITEM.byId(id);
    }

    public static int getId(Item item) {
        return item == null ? 0 : BuiltInRegistries.ITEM.getId(item);
    }

    public static Item m_41445_(int id) {
        return byId(id);
    }

    public static int m_41393_(Item item) {
        return getId(item);
    }

    public int getMaxDamage() {
        return this.maxDamage;
    }

    public boolean canBeDepleted() {
        return this.maxDamage > 0;
    }

    /** Forge: whether this stack can take damage. */
    public boolean isDamageable(ItemStack stack) {
        return canBeDepleted();
    }

    /** Whether the item's tag goes to clients as it is; vanilla items all say yes. */
    public boolean shouldOverrideMultiplayerNbt() {
        return true;
    }

    public boolean m_41468_() {
        return shouldOverrideMultiplayerNbt();
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ITEM.getKey(this).getPath();
    }
}
