// Stand-in for Minecraft's Inventory under its Fabric intermediary name (class_1661): the selected hotbar slot and what was picked up.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1661 extends net.minecraft.world.entity.player.Inventory {
    /** selected: the hotbar slot in hand. */
    public int field_7545;
    private final Map<String, Integer> items = new LinkedHashMap<>();

    @Override
    protected int selectedSlot() { return field_7545; }

    public void add(String item, int count) { items.merge(item, count, Integer::sum); }

    public int count(String item) { return items.getOrDefault(item, 0); }
}
