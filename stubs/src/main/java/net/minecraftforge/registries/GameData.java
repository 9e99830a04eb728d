// Stand-in for Forge's net.minecraftforge.registries.GameData.
package net.minecraftforge.registries;

import java.util.concurrent.atomic.AtomicInteger;

/** The stand-in has no registry content to restore; it counts the reverts it was asked for. */
public class GameData {
    private static final AtomicInteger REVERTS = new AtomicInteger();

    private GameData() {}

    public static void revertToFrozen() {
        REVERTS.incrementAndGet();
    }

    public static int reverts() {
        return REVERTS.get();
    }
}
