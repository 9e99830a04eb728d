package com.zenvotec.progressivevelocity.protocol;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Groups the probes of one measurement. close() closes every open probe, so a blocked probe fails
 * at once with an IOException, and refuses new ones; it may be called more than once, from any
 * thread.
 */
public final class ProbeScope {
    private final Set<Closeable> open = new HashSet<>();
    private boolean closed;

    /** Fails once the scope is closed, so no probe starts after close(). */
    synchronized void register(Closeable probe) throws IOException {
        if (closed) throw new IOException("Probe scope closed");
        open.add(probe);
    }

    synchronized void unregister(Closeable probe) {
        open.remove(probe);
    }

    public void close() {
        Set<Closeable> probes;
        synchronized (this) {
            if (closed) return;
            closed = true;
            probes = Set.copyOf(open);
            open.clear();
        }
        for (Closeable probe : probes) {
            try {
                probe.close();
            } catch (IOException ignored) {
                // The probe fails on its own thread; nothing is left to release here.
            }
        }
    }
}
