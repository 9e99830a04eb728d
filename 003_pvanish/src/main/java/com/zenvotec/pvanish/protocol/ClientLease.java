/*
 * Holds the client's single vanish lease, tied to one connection object. An OFFER frame starts a
 * handshake: it records the owning connection, picks a fresh nonce and returns a hello to send.
 * Later CLIENT frames must come from that same connection, carry that nonce and not move
 * backwards. The queries check owner identity and frame expiry before reading the frame's self
 * entry and flags.
 */
package com.zenvotec.pvanish.protocol;

import java.security.PublicKey;
import java.util.UUID;

/** Single-owner client lease guarded by the server's signature only. */
public final class ClientLease {
    private final PublicKey key;
    /**
     * Compared by reference identity, never by equals.
     */
    private Object owner;
    private UUID player, nonce;
    private VanishFrame frame;
    private long offerExpires;

    public ClientLease(PublicKey key) { this.key = key; }

    public byte[] receive(Object connection, UUID localPlayer, byte[] packet, long now) {
        var next = VanishCodec.verify(packet, key, now);
        if (!next.player().equals(localPlayer)) {
            throw new IllegalArgumentException("Wrong vanish player");
        }
        if (next.role() == VanishFrame.Role.OFFER) {
            // Each offer replaces any earlier owner and drops its frame. A newer offer therefore
            // takes the lease from the previous connection.
            owner = connection; player = localPlayer;
            nonce = UUID.randomUUID();
            frame = null;
            offerExpires = next.expires();
            return VanishCodec.hello(player, nonce);
        }
        // A CLIENT frame that arrives before any offer fails here, because player is still null.
        if (next.role() != VanishFrame.Role.CLIENT || owner != connection
                || player == null || !next.nonce().equals(nonce)) {
            throw new IllegalArgumentException("Wrong vanish connection or nonce");
        }
        // Both the issue time and the self revision must be at least the stored ones. Equal values
        // are accepted.
        if (frame != null && (next.issued() < frame.issued()
                || next.self().revision() < frame.self().revision())) {
            throw new IllegalArgumentException("Stale vanish lease");
        }
        frame = next;
        // null tells the caller there is nothing to send back.
        return null;
    }

    public boolean active(Object connection, long now) {
        return frame != null && owner == connection && frame.expires() >= now;
    }

    public boolean silent(Object connection, UUID actor, long now) {
        // Only the local player's own actions count as silent, and only while its level is above
        // 0.
        return active(connection, now)
                && actor.equals(player) && frame.self().level() > 0;
    }

    public boolean observer(Object connection, long now) {
        return active(connection, now)
                && frame.self().level() > 0
                && (frame.flags() & VanishPolicy.SILENT_OBSERVER) != 0;
    }

    /** True while this connection's offer is unexpired or its lease is active. */
    public boolean pending(Object connection, long now) {
        return owner == connection && nonce != null
                && (active(connection, now) || offerExpires >= now);
    }

    public void close(Object connection) {
        // A close from any other connection leaves the current owner's lease alone.
        if (owner == connection) clear();
    }

    public void clear() { owner = null; player = null; nonce = null; frame = null; offerExpires = 0; }
}
