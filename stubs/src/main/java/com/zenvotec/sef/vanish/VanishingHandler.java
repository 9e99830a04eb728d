// Stand-in for a third-party Forge mod's vanish state handling (a class other mods' mixins target by name).
package com.zenvotec.sef.vanish;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class VanishingHandler {
    private static volatile List<UUID> vanishedPlayers = List.of();

    private VanishingHandler() {}

    /** Vanishes a visible player at level 1, or shows a vanished one. */
    public static void toggleVanish(ServerPlayer player) {
        updateVanishedStatus(player, VanishUtil.getVanishLevel(player) == 0);
    }

    public static void updateVanishedStatus(ServerPlayer player, boolean vanished) {
        if (vanished) VanishUtil.LEVELS.put(player.getUUID(), 1);
        else VanishUtil.LEVELS.remove(player.getUUID());
        updateVanishedPlayerList();
    }

    /** Rebuilds the list of vanished players from their levels. */
    public static void updateVanishedPlayerList() {
        vanishedPlayers = VanishUtil.LEVELS.entrySet().stream().filter(entry -> entry.getValue() > 0)
                .map(java.util.Map.Entry::getKey).toList();
    }

    public static List<UUID> vanishedPlayers() { return vanishedPlayers; }
}
