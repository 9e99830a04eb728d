// Stand-in for a third-party Fabric mod's network-wide vanish tracker (a class other mods' mixins target by name).
package net.norrania.utilities;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class NetworkVanish {
    private static final Set<UUID> VANISHED = ConcurrentHashMap.newKeySet();

    private NetworkVanish() {}

    /** Starts from nobody vanished. */
    public static void prepare() {
        VANISHED.clear();
    }

    public static void setPlayer(UUID player, boolean vanished) {
        if (vanished) VANISHED.add(player);
        else VANISHED.remove(player);
    }

    /** Forgets players who are no longer on the server. */
    public static void tick(MinecraftServer server) {
        VANISHED.removeIf(id -> server.getPlayerList().getPlayer(id) == null);
    }

    public static boolean isVanished(UUID player) {
        return VANISHED.contains(player);
    }

    /** Whether {@code target} is hidden from {@code observer} (nobody is hidden from themself). */
    public static boolean hiddenFrom(class_3222 observer, UUID target) {
        return !observer.getUUID().equals(target) && isVanished(target);
    }
}
