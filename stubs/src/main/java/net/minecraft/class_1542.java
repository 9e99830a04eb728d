// Stand-in for Minecraft's ItemEntity under its Fabric intermediary name (class_1542).
package net.minecraft;

import java.util.UUID;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class class_1542 extends ItemEntity implements class_8046 {
    public static final class_2940<ItemStack> DATA_ITEM = (class_2940<ItemStack>) ItemEntity.DATA_ITEM;

    private final String item;
    private final int count;
    private UUID thrower;

    public class_1542(class_1937 level, double x, double y, double z, String item, int count) {
        super(level);
        setPos(x, y, z);
        this.item = item;
        this.count = count;
    }

    public String getItem() { return item; }

    public void setThrower(UUID thrower) { this.thrower = thrower; }

    /** The player who dropped it, while in this level. */
    public class_1297 getOwner() {
        if (thrower == null || !(level() instanceof class_3218 server)) return null;
        for (class_1297 entity : server.getEntities()) if (entity.getUUID().equals(thrower)) return entity;
        return null;
    }

    @Override public class_1297 method_24921() { return getOwner(); }

    /** The player picks the stack up. */
    @Override public void playerTouch(class_1657 player) {
        if (isRemoved()) return;
        // No pickup delay and no full-inventory check here, unlike Minecraft: the whole stack goes
        // in at once and the entity is removed.
        player.method_31548().add(item, count);
        discard();
    }
}
