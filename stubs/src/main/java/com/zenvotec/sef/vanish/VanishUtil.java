// Stand-in for a third-party Forge mod's vanish queries (a class other mods' mixins target by name).
package com.zenvotec.sef.vanish;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class VanishUtil {
    static final Map<UUID, Integer> LEVELS = new ConcurrentHashMap<>();

    private VanishUtil() {}

    /** Whether {@code player} is hidden from {@code observer}: a higher vanish level than the observer's. */
    public static boolean isVanished(Player player, Entity observer) {
        int level = getVanishLevel(player);
        return level > 0 && (observer == null || getVanishLevel(observer) < level);
    }

    public static int getVanishLevel(Entity entity) {
        return entity == null ? 0 : LEVELS.getOrDefault(entity.getUUID(), 0);
    }
}
