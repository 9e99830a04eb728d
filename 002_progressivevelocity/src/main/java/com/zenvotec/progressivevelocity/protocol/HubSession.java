/*
 * Tracks the negotiated hub mode for one connection at a time; every method is synchronized on the
 * instance. begin binds a connection, and apply accepts SET_MODE frames: the first must be a login
 * frame, and later ones need a nonce that differs from the last. The logical hub flag changes with
 * each accepted frame. The wire flag follows it only at login or when begin is called again for
 * the same connection. Connections are compared by identity.
 */
package com.zenvotec.progressivevelocity.protocol;

public final class HubSession {
    private Object connection;
    private boolean negotiated;
    private boolean hub;
    private boolean wireHub;
    private long lastNonce;

    public synchronized void begin(Object connection) {
        // Beginning the bound connection again keeps negotiation and only brings the wire mode up
        // to the logical one. A null or different connection resets everything.
        if (connection != null && this.connection == connection) {
            this.wireHub = this.hub;
            return;
        }
        this.connection = connection;
        this.negotiated = false;
        this.hub = false;
        this.wireHub = false;
        this.lastNonce = 0L;
    }

    /** A login frame must come first; later frames must carry a new nonce. */
    public synchronized boolean apply(Object connection, ModeFrame frame, boolean login) {
        if (!isCurrent(connection) || frame.opcode() != ModeFrame.SET_MODE) return false;
        if (!login && !this.negotiated) return false;
        if (login && this.negotiated) return false;
        // Only the most recent nonce is remembered, so a repeat is rejected only when it matches
        // that last value.
        if (this.negotiated && frame.nonce() == this.lastNonce) return false;

        this.negotiated = true;
        this.hub = frame.hub();
        if (login) this.wireHub = this.hub;
        this.lastNonce = frame.nonce();
        return true;
    }

    public synchronized boolean isCurrent(Object connection) {
        return connection != null && this.connection == connection;
    }

    public synchronized boolean isHub() {
        return this.connection != null && this.negotiated && this.hub;
    }

    /** Returns shared instances, so no allocation per call. */
    public synchronized WorldMode worldMode(Object connection) {
        // With a null argument this can only match an unbound session, which isHub reports as not
        // hub.
        return WorldMode.of(this.connection == connection && isHub());
    }

    /** Wire mode follows the logical mode only at login or when the session is begun again. */
    public synchronized WorldMode wireMode(Object connection) {
        return WorldMode.of(this.connection == connection && this.negotiated && this.wireHub);
    }

    public record WorldMode(boolean hub) {
        private static final WorldMode HUB = new WorldMode(true);
        private static final WorldMode NORMAL = new WorldMode(false);

        private static WorldMode of(boolean hub) {
            return hub ? HUB : NORMAL;
        }
    }

    public synchronized void disconnected(Object connection) {
        // Disconnects of other connections are ignored; for the bound one, begin(null) clears all
        // state.
        if (this.connection == connection) begin(null);
    }
}
