/*
 * Holds one visibility lease: the sender's role, the player and nonce, a time window, policy flags
 * and up to 512 entries. It also holds a freeze state that only version 2 backend frames carry.
 * The compact constructor enforces the structural rules, so new frames and decoded ones pass the
 * same checks. VanishCodec then calls fresh after decoding to test the time against now.
 */
package com.zenvotec.pvanish.protocol;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/** One signed, bounded visibility document. */
public record VanishFrame(VanishFrame.Role role, UUID player, UUID nonce, long issued,
                           long expires, int flags, List<VanishEntry> entries,
                           boolean freezeAware, boolean moderationFrozen) {
    public static final int MAX_ENTRIES = 512;
    /**
     * The ordinals 0, 1 and 2 are the wire values, so reordering the constants changes how frames
     * decode.
     */
    public enum Role { BACKEND, CLIENT, OFFER }

    public VanishFrame(Role role, UUID player, UUID nonce, long issued,
                        long expires, int flags, List<VanishEntry> entries) {
        this(role, player, nonce, issued, expires, flags, entries, false, false);
    }

    public VanishFrame {
        Objects.requireNonNull(role); Objects.requireNonNull(player); Objects.requireNonNull(nonce);
        // List.copyOf makes an immutable copy and throws on a null list or a null entry.
        entries = List.copyOf(entries);
        if (issued < 0 || expires < issued || expires - issued > 60_000 || expires - issued < 1_000)
            throw new IllegalArgumentException("Invalid vanish lease lifetime");
        // Only the bits in VanishPolicy.FLAGS, 1 and 2, may be set.
        if ((flags & ~VanishPolicy.FLAGS) != 0
                || entries.size() > MAX_ENTRIES)
            throw new IllegalArgumentException("Invalid vanish frame flags or size");
        // && binds tighter than ||, so this fails when a non-backend frame is freeze-aware or when
        // a frame is frozen without being freeze-aware.
        if (freezeAware && role != Role.BACKEND || moderationFrozen && !freezeAware)
            throw new IllegalArgumentException("Moderation freeze belongs to a versioned backend lease");
        // OFFER frames carry no entries. CLIENT frames carry exactly one entry, about their own
        // player.
        if (role == Role.OFFER && !entries.isEmpty()
                || role == Role.CLIENT && (entries.size() != 1
                        || !entries.get(0).player().equals(player)))
            throw new IllegalArgumentException("Client frames cannot disclose another player");
        var seen = new HashSet<UUID>();
        for (var entry : entries) if (!seen.add(entry.player()))
            throw new IllegalArgumentException("Duplicate vanish entry");
        // A backend lease must include an entry for its own player, which self relies on.
        if (role == Role.BACKEND && !seen.contains(player))
            throw new IllegalArgumentException("Backend lease needs its recipient state");
    }
    public void fresh(long now) {
        // Fails when issued is more than 5 000 ahead of now or when expires is before now. For
        // example, issued 10 000 with now 4 000 fails.
        if (issued > now + 5_000 || expires < now) throw new IllegalArgumentException("Expired or future vanish lease");
    }
    public VanishEntry self() {
        // Throws NoSuchElementException for OFFER frames, which have no entries. BACKEND and
        // CLIENT frames always have a match.
        return entries.stream().filter(entry -> entry.player().equals(player)).findFirst().orElseThrow();
    }
}
