package com.zenvotec.progressivevelocity.protocol;

import java.util.function.Supplier;

public final class HubEncodeContext {
    private static final ThreadLocal<Boolean> HUB = new ThreadLocal<>();

    private HubEncodeContext() {}

    public static boolean isHub() {
        return Boolean.TRUE.equals(HUB.get());
    }

    // Runs the writer with the hub flag set for the current thread, then restores the previous state.
    public static <T> T encode(boolean hub, Supplier<T> writer) {
        Boolean previous = HUB.get();
        // Unset counts as false, so a matching flag runs the writer directly with nothing to
        // restore.
        if (hub == Boolean.TRUE.equals(previous)) return writer.get();
        HUB.set(hub);
        try { return writer.get(); }
        finally {
            // An unset previous state is removed rather than stored as false.
            if (previous == null) HUB.remove(); else HUB.set(previous);
        }
    }
}
