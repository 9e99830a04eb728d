/*
 * Runs a reader with a per-thread hub flag that isHub reports, treating an unset flag as false.
 * The previous flag is restored afterwards, so nested decode calls behave like a stack.
 */
package com.zenvotec.progressivevelocity.protocol;

public final class HubDecodeContext {
    private static final ThreadLocal<Boolean> HUB = new ThreadLocal<>();

    private HubDecodeContext() {
    }

    public static boolean isHub() {
        return Boolean.TRUE.equals(HUB.get());
    }

    public static void decode(boolean hub, Runnable reader) {
        Boolean previous = HUB.get();
        if (hub == Boolean.TRUE.equals(previous)) {
            reader.run();
            return;
        }
        HUB.set(hub);
        try {
            reader.run();
        } finally {
            // Removing the entry, rather than storing null, leaves the thread with no entry once
            // the outermost call ends.
            if (previous == null) {
                HUB.remove();
            } else {
                HUB.set(previous);
            }
        }
    }
}
