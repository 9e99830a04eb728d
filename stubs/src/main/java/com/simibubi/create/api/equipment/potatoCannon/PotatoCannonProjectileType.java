// Stand-in for Create's com.simibubi.create.api.equipment.potatoCannon.PotatoCannonProjectileType (what an item fires from the potato cannon).
package com.simibubi.create.api.equipment.potatoCannon;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;

public class PotatoCannonProjectileType {
    private static final Map<Item, PotatoCannonProjectileType> BY_ITEM = new ConcurrentHashMap<>();

    private final int damage;

    public PotatoCannonProjectileType(int damage) {
        this.damage = damage;
    }

    public int damage() {
        return this.damage;
    }

    public static void register(Item item, PotatoCannonProjectileType type) {
        BY_ITEM.put(item, type);
    }

    public static Optional<PotatoCannonProjectileType> getTypeForItem(Item item) {
        return Optional.ofNullable(BY_ITEM.get(item));
    }
}
