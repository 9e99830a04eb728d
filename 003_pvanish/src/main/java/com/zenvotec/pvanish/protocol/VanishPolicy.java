package com.zenvotec.pvanish.protocol;

import java.util.UUID;

/** Pure visibility rules shared by the proxy and backend plugins. */
public final class VanishPolicy {
    private VanishPolicy() {}
    public static final int LEVELS = 5;
    public static final int SILENT_OBSERVER = 1;
    public static final int VANISHED_PEERS = 2;
    public static final int FLAGS = SILENT_OBSERVER | VANISHED_PEERS;

    public static void level(int value) {
        if (value < 0 || value > LEVELS) throw new IllegalArgumentException("Vanish level must be between zero and five");
    }

    /** Players see themselves and unvanished targets; otherwise the clearance must not exceed the target level. */
    public static boolean visible(UUID observer, UUID target, int observerLevel, int observerClearance, int targetLevel, boolean peers) {
        level(observerLevel); level(observerClearance); level(targetLevel);
        // Without peers, a vanished observer's clearance of 0 falls back to their level, and
        // otherwise the lower of the two is used. For example, level 3 with clearance 0 gives 3,
        // so targets at levels 3 to 5 are visible.
        int clearance = peers || observerLevel == 0 ? observerClearance
                : observerClearance == 0 ? observerLevel : Math.min(observerClearance, observerLevel);
        return observer.equals(target) || targetLevel == 0
                || peers && observerLevel > 0
                || clearance > 0 && clearance <= targetLevel;
    }

    /** A change may never yield a level below the current permission cap. */
    public static boolean allowed(int currentClearance, int requested) {
        level(currentClearance); level(requested);
        // A clearance of 0 permits no change at all. Otherwise the requested level must be at
        // least the current clearance, so clearance 3 allows 3, 4 or 5.
        return currentClearance > 0 && requested >= currentClearance && requested > 0;
    }
}
