package com.zenvotec.progressivevelocity.protocol;

/** Separate hub state for inbound and outbound packet handling. */
public final class HubPacketContext {
    public static final HubPacketContext INBOUND = new HubPacketContext();
    public static final HubPacketContext OUTBOUND = new HubPacketContext();

    /**
     * Unset means not hub, since isHub treats null as false.
     */
    private final ThreadLocal<Boolean> hub = new ThreadLocal<>();

    private HubPacketContext() {
    }

    public boolean isHub() {
        return Boolean.TRUE.equals(this.hub.get());
    }

    // Thread-local effective mode, so every nested codec handling the same packet observes
    // the same mode; the previous value is restored afterwards.
    public void withMode(boolean enabled, Runnable action) {
        Boolean previous = this.hub.get();
        // When the mode already matches, nested calls run directly without a set and restore.
        if (enabled == Boolean.TRUE.equals(previous)) {
            action.run();
            return;
        }
        this.hub.set(enabled);
        try {
            action.run();
        } finally {
            // The outermost scope removes the entry instead of storing null, so no per-thread
            // value remains.
            if (previous == null) this.hub.remove();
            else this.hub.set(previous);
        }
    }
}
