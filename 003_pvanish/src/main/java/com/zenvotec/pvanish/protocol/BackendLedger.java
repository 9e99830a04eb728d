/*
 * Holds per-player backend session state, bound to each connection by a random nonce. join issues
 * a hello and an unauthenticated lease with a 10 s deadline. accept verifies a signed frame
 * against that nonce, merges its vanish entries into one shared snapshot, stores the frame's flags
 * and marks the lease authenticated until the frame expires. The admit methods are cheap
 * pre-checks run before the matching verify: the nonce claim plus a 100 ms rate limit. Visibility
 * and vanish queries combine lease readiness with the snapshot. When proxy verification is not
 * required, tracked unauthenticated "legacy" sessions are still treated as visible.
 */
package com.zenvotec.pvanish.protocol;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** Connection-bound proxied-mode state. */
public final class BackendLedger {
    /**
     * Public key that every backend and nickname frame is verified against.
     */
    private final PublicKey key;
    /**
     * When true, a tracked player whose lease is not ready is treated as vanished and needing
     * verification. When false, only a lease that had been authenticated and then lapsed is
     * treated that way.
     */
    private final boolean requireProxyVerification;
    /**
     * nonce binds frames to this session. deadline is the last instant the lease counts as ready.
     * issued is the latest accepted frame time, used to reject older frames. challengeIssued is
     * the latest accepted proxy challenge time.
     */
    private record Lease(UUID nonce, long deadline, long issued,
            long challengeIssued, boolean authenticated,
            boolean moderationFrozen) {}
    /**
     * These three maps each hold the time of the last admitted packet per player, for the 100 ms
     * rate limits.
     */
    private final Map<UUID, Lease> sessions = new ConcurrentHashMap<>();
    private final Map<UUID, Long> submissions = new ConcurrentHashMap<>();
    private final Map<UUID, Long> nicknameSubmissions = new ConcurrentHashMap<>();
    private final Map<UUID, Long> challengeSubmissions = new ConcurrentHashMap<>();
    private final Map<UUID, NicknameFrame> nicknames = new ConcurrentHashMap<>();
    /**
     * issued is the time of the frame that delivered the entry. It breaks ties between entries
     * with equal revisions.
     */
    private record Stamped(VanishEntry entry, long issued) {}
    /**
     * Shared by every session and keyed by each entry's own player. It is replaced as a whole
     * immutable copy, so readers never see a half-applied frame.
     */
    private volatile Map<UUID, Stamped> states = Map.of();
    /**
     * Flags from the most recently accepted frame of any session. They apply to all visibility
     * decisions.
     */
    private volatile int flags;

    public BackendLedger(PublicKey key) {
        this(key, true);
    }

    public BackendLedger(PublicKey key, boolean requireProxyVerification) {
        this.key = key;
        this.requireProxyVerification = requireProxyVerification;
    }

    public byte[] join(UUID player, long now) {
        // A new connection drops any stale nickname and its rate limit. The vanish entry in states
        // is kept until leave.
        nicknames.remove(player);
        nicknameSubmissions.remove(player);
        var nonce = UUID.randomUUID();
        // issued and challengeIssued start at 0, so the first frame or challenge passes their
        // ordering checks.
        sessions.put(player, new Lease(nonce, now + 10_000L, 0L, 0L, false, false));
        return VanishCodec.hello(player, nonce);
    }

    public record Applied(boolean changed, VanishFrame frame) {}

    public Applied accept(UUID receiver, byte[] bytes, long now) {
        Lease before = sessions.get(receiver);
        if (before == null) throw new IllegalArgumentException("Unknown backend session");
        // Verification happens after the session lookup, so frames for unknown players are refused
        // before any signature work.
        VanishFrame frame = VanishCodec.verify(bytes, key, now);
        if (frame.role() != VanishFrame.Role.BACKEND || !frame.player().equals(receiver)
                || !frame.nonce().equals(before.nonce())) {
            throw new IllegalArgumentException("Wrong backend identity or nonce");
        }
        // An equal issued time is allowed, so the same frame can be re-applied, but an older one
        // cannot.
        if (frame.issued() < before.issued()) {
            throw new IllegalArgumentException("Stale backend lease");
        }
        var next = new HashMap<>(states);
        // The first successful frame, or a change in flags, always reports a change even when no
        // entry differs.
        boolean changed = !before.authenticated() || flags != frame.flags();
        for (VanishEntry entry : frame.entries()) {
            Stamped existing = next.get(entry.player());
            // The incoming entry is skipped if it has a lower revision, or the same revision from
            // an older frame. Example: existing rev 3 at issued 500 beats incoming rev 3 at 400,
            // but loses to rev 4 at any issued time.
            if (existing != null && (existing.entry().revision() > entry.revision()
                    || existing.entry().revision() == entry.revision()
                    && existing.issued() > frame.issued())) continue;
            if (existing == null || !existing.entry().equals(entry)) changed = true;
            next.put(entry.player(), new Stamped(entry, frame.issued()));
        }
        // A frame that is not freeze-aware always clears the frozen state.
        boolean frozen = frame.freezeAware() && frame.moderationFrozen();
        changed |= before.moderationFrozen() != frozen;
        // Players missing from the frame keep their previous entries. Only the entries carried by
        // the frame are replaced.
        states = Map.copyOf(next);
        flags = frame.flags();
        // The nonce and challenge time carry over. The deadline moves to the frame's expiry.
        sessions.put(receiver, new Lease(before.nonce(), frame.expires(),
                frame.issued(), before.challengeIssued(), true, frozen));
        return new Applied(changed, frame);
    }

    /** Re-issues the hello for the receiver's current session nonce. */
    public byte[] challenge(UUID receiver) {
        Lease lease = sessions.get(receiver);
        // The nonce is not changed, so a repeated hello stays valid for the same lease.
        if (lease == null) throw new IllegalArgumentException("Unknown backend session");
        return VanishCodec.hello(receiver, lease.nonce());
    }

    public byte[] acceptProxyChallenge(UUID receiver,
                                       VanishCodec.ProxyChallenge challenge, long now) {
        Lease before = sessions.get(receiver);
        if (before == null || !challenge.player().equals(receiver)) {
            throw new IllegalArgumentException("Wrong proxy challenge player");
        }
        // Challenges are accepted only before authentication, and each must be strictly newer than
        // the last. A replayed challenge is therefore rejected.
        if (before.authenticated() || challenge.issued() <= before.challengeIssued()) {
            throw new IllegalArgumentException("Stale or replayed proxy challenge");
        }
        // Swapping in the challenge's nonce invalidates any frame bound to the old one and
        // restarts the 10 s deadline.
        sessions.put(receiver, new Lease(challenge.nonce(), now + 10_000L, 0L,
                challenge.issued(), false, false));
        // The per-packet rate limits restart for the new nonce. challengeSubmissions is kept, so
        // challenges stay throttled.
        submissions.remove(receiver);
        nicknameSubmissions.remove(receiver);
        nicknames.remove(receiver);
        return VanishCodec.hello(receiver, challenge.nonce());
    }

    public boolean expected(UUID receiver, byte[] bytes) {
        var lease = sessions.get(receiver);
        if (lease == null) return false;
        try {
            // claim only parses the identity fields without checking a signature. Malformed bytes
            // make it throw, which is reported as false.
            var claim = VanishCodec.claim(bytes);
            return claim.role() == VanishFrame.Role.BACKEND
                    && claim.player().equals(receiver)
                    && claim.nonce().equals(lease.nonce());
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    public boolean admit(UUID receiver, byte[] bytes, long now) {
        if (!expected(receiver, bytes)) return false;
        var accepted = new AtomicBoolean();
        // compute updates each key atomically. A rejected attempt keeps the old timestamp, so
        // spamming does not push the window forward. Example: last 1000, now 1050 is rejected, now
        // 1100 is accepted.
        submissions.compute(receiver, (id, previous) -> {
            if (previous != null && now - previous < 100L) return previous;
            accepted.set(true);
            return now;
        });
        return accepted.get();
    }

    public boolean admitNickname(UUID receiver, byte[] bytes, long now) {
        var lease = sessions.get(receiver);
        if (lease == null) return false;
        try {
            var claim = NicknameFrame.claim(bytes);
            // The nickname claim must carry the current session nonce, or it is dropped before
            // verification and without using up the rate window.
            if (!receiver.equals(claim.player()) || !lease.nonce().equals(claim.nonce())) {
                return false;
            }
        } catch (IllegalArgumentException ignored) {
            return false;
        }
        var accepted = new AtomicBoolean();
        nicknameSubmissions.compute(receiver, (id, previous) -> {
            if (previous != null && now - previous < 100L) return previous;
            accepted.set(true);
            return now;
        });
        return accepted.get();
    }

    /** Admits proxy challenges only from tracked sessions, at most one per 100 ms. */
    public boolean admitProxyChallenge(UUID receiver, byte[] bytes, long now) {
        if (!sessions.containsKey(receiver) || !VanishCodec.isProxyChallenge(bytes)) {
            return false;
        }
        var accepted = new AtomicBoolean();
        challengeSubmissions.compute(receiver, (id, previous) -> {
            if (previous != null && now - previous < 100L) return previous;
            accepted.set(true);
            return now;
        });
        return accepted.get();
    }

    public record AppliedNickname(boolean changed, NicknameFrame frame) {}

    public AppliedNickname acceptNickname(UUID receiver, byte[] bytes, long now) {
        var lease = sessions.get(receiver);
        // Verification runs before the session check here, so an unknown session surfaces as a
        // verify error or a connection error.
        var frame = NicknameFrame.verify(bytes, key, now);
        if (lease == null || !receiver.equals(frame.player())
                || !lease.nonce().equals(frame.nonce())) {
            throw new IllegalArgumentException("Wrong nickname connection");
        }
        var previous = nicknames.get(receiver);
        // Unlike accept, an equal issued time is rejected here. Nickname frames must strictly
        // advance.
        if (previous != null && frame.issued() <= previous.issued()) {
            throw new IllegalArgumentException("Stale nickname lease");
        }
        nicknames.put(receiver, frame);
        // The change flag compares every displayed field, so re-sending identical data reports no
        // change.
        return new AppliedNickname(previous == null
                || !previous.name().equals(frame.name())
                || !previous.component().equals(frame.component())
                || previous.nameplate() != frame.nameplate()
                || !previous.nameplateComponent().equals(frame.nameplateComponent()),
                frame);
    }

    public void clearNickname(UUID player) {
        nicknames.remove(player);
    }

    public Optional<NicknameFrame> nickname(UUID player, long now) {
        // A lease with an empty name is still returned by nicknameLease. Here it counts as "no
        // nickname".
        return nicknameLease(player, now).filter(frame -> !frame.name().isEmpty());
    }

    public Optional<NicknameFrame> nicknameLease(UUID player, long now) {
        var frame = nicknames.get(player);
        // The nickname expires on its own clock, and is also hidden whenever the backend lease is
        // not ready.
        return ready(player, now) && frame != null && frame.expires() >= now
                ? Optional.of(frame) : Optional.empty();
    }

    public boolean tracked(UUID player) {
        return sessions.containsKey(player);
    }

    public boolean ready(UUID player, long now) {
        Lease lease = sessions.get(player);
        // Readiness needs an authenticated lease, and the deadline is inclusive: deadline == now
        // still counts.
        return lease != null && lease.authenticated() && lease.deadline() >= now;
    }

    /** Freeze/authority is sampled only from a current, verified backend lease. */
    public boolean moderationFrozen(UUID player, long now) {
        Lease lease = sessions.get(player);
        return ready(player, now) && lease.moderationFrozen();
    }

    /** A tracked player must be verified before being exposed. */
    public boolean requiresVerification(UUID player) {
        Lease lease = sessions.get(player);
        return lease != null && (requireProxyVerification || lease.authenticated());
    }

    /** True once a tracked session that needs verification has passed its deadline. */
    public boolean expired(UUID player, long now) {
        Lease lease = sessions.get(player);
        return lease != null && (requireProxyVerification
                || lease.authenticated()) && lease.deadline() < now;
    }

    /**
     * Players without a current lease are hidden unless they are legacy sessions;
     * otherwise the vanish policy decides from both players' entries.
     */
    public boolean visible(UUID observer, UUID target, long now) {
        // A player can always see themselves, even without any lease.
        if (observer.equals(target)) return true;
        boolean viewerReady = ready(observer, now);
        boolean actorReady = ready(target, now);
        // Each side must either hold a ready lease or be a legacy session. An untracked or lapsed
        // player hides or is hidden.
        if (!(viewerReady || legacy(observer)) || !(actorReady || legacy(target))) {
            return false;
        }
        // Legacy sides contribute level and clearance 0, since their entries are ignored.
        Stamped viewer = viewerReady ? states.get(observer) : null;
        Stamped actor = actorReady ? states.get(target) : null;
        // A ready player with no vanish entry is hidden or cannot see, rather than being treated
        // as level 0.
        if ((viewerReady && viewer == null) || (actorReady && actor == null)) {
            return false;
        }
        return VanishPolicy.visible(observer, target,
                viewer == null ? 0 : viewer.entry().level(),
                viewer == null ? 0 : viewer.entry().clearance(),
                actor == null ? 0 : actor.entry().level(),
                (flags & VanishPolicy.VANISHED_PEERS) != 0);
    }

    /** A tracked, unauthenticated session while proxy verification is not required. */
    private boolean legacy(UUID player) {
        Lease lease = sessions.get(player);
        return !requireProxyVerification && lease != null && !lease.authenticated();
    }

    public boolean vanished(UUID player, long now) {
        // Without a ready lease, the result is whether verification is still owed. Under the
        // strict setting, any tracked but unverified player counts as vanished, and an untracked
        // player never does.
        if (!ready(player, now)) return requiresVerification(player);
        var state = states.get(player);
        return state != null && state.entry().level() > 0;
    }

    public boolean observer(UUID player, long now) {
        // The && binds tighter than ||. The result is a vanished player with SILENT_OBSERVER set,
        // or an unready player still owed verification.
        return vanished(player, now)
                && (flags & VanishPolicy.SILENT_OBSERVER) != 0
                || !ready(player, now) && requiresVerification(player);
    }

    public int level(UUID player) {
        // Read straight from the snapshot, without any readiness check.
        var state = states.get(player);
        return state == null ? 0 : state.entry().level();
    }

    public void leave(UUID player) {
        sessions.remove(player);
        submissions.remove(player);
        nicknames.remove(player);
        nicknameSubmissions.remove(player);
        challengeSubmissions.remove(player);
        // The player's vanish entry is removed as well, unlike on join.
        var next = new HashMap<>(states);
        next.remove(player);
        states = Map.copyOf(next);
    }

    public void clear() {
        sessions.clear();
        submissions.clear();
        nicknames.clear();
        nicknameSubmissions.clear();
        challengeSubmissions.clear();
        states = Map.of();
        // Flags are reset too, so no leftover flag affects later sessions.
        flags = 0;
    }
}
