/*
 * Drives one BackendLedger, verifying with the public half of the shared test keys, through joins,
 * proxy challenges, signed vanish leases and nickname leases, and checks what it admits, accepts
 * or refuses at set times. Each test begins with join, whose hello packet carries the session
 * nonce that later frames must be signed against. Frames come from VanishCodec.sign or
 * NicknameFrame.sign with the matching private key. The ledger is a plain instance field, and
 * JUnit 5 creates a new test instance for each method, so no ledger state passes between tests.
 */
package com.zenvotec.pvanish.protocol;

import static com.zenvotec.pvanish.protocol.VanishCodecTest.KEYS;
import static com.zenvotec.pvanish.protocol.VanishCodecTest.NOW;
import static com.zenvotec.pvanish.protocol.VanishCodecTest.backend;
import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;
import org.junit.jupiter.api.Test;

class BackendLedgerTest {
    private static final UUID A = new UUID(10, 1), B = new UUID(10, 2);
    private final BackendLedger ledger = new BackendLedger(KEYS.getPublic());

    /**
     * Signs with the private half of KEYS, which is the key pair the ledger was built to verify
     * against.
     */
    private static byte[] sign(VanishFrame frame) {
        return VanishCodec.sign(frame, KEYS.getPrivate());
    }

    /**
     * Registers the player and decodes the hello packet that join returns, giving back the nonce
     * that frames for this session must carry.
     */
    private UUID join(UUID player) {
        return VanishCodec.hello(ledger.join(player, NOW)).nonce();
    }

    @Test
    void proxyChallengeRebindsTheSessionOnce() {
        UUID joined = join(A), nonce = new UUID(7, 7);
        byte[] packet = VanishCodec.proxyChallenge(A, nonce, NOW, NOW + 10_000, "lobby", KEYS.getPrivate());
        assertTrue(ledger.admitProxyChallenge(A, packet, NOW));
        assertFalse(ledger.admitProxyChallenge(A, packet, NOW + 50)); // one per 100 ms
        assertFalse(ledger.admitProxyChallenge(B, packet, NOW + 200)); // untracked
        var challenge = VanishCodec.verifyProxyChallenge(packet, KEYS.getPublic(), NOW);
        // Accepting the verified challenge moves A's session onto the challenge nonce and answers
        // with the hello packet for that nonce.
        assertArrayEquals(VanishCodec.hello(A, nonce), ledger.acceptProxyChallenge(A, challenge, NOW));
        assertThrows(IllegalArgumentException.class, () -> ledger.acceptProxyChallenge(A, challenge, NOW)); // replayed
        join(B);
        // A challenge issued for A is also refused when offered for B, even once B has joined.
        assertThrows(IllegalArgumentException.class, () -> ledger.acceptProxyChallenge(B, challenge, NOW));

        // A lease signed against the nonce from A's first join no longer matches after the rebind,
        // so expected gives false and accept throws.
        byte[] old = sign(backend(A, joined, NOW, false, new VanishEntry(A, 0, 0, 1)));
        assertFalse(ledger.expected(A, old));
        assertThrows(IllegalArgumentException.class, () -> ledger.accept(A, old, NOW));
        // The same lease bound to the challenge nonce is admitted and changes the ledger's state.
        byte[] bound = sign(backend(A, nonce, NOW, false, new VanishEntry(A, 0, 0, 1)));
        assertTrue(ledger.admit(A, bound, NOW));
        assertTrue(ledger.accept(A, bound, NOW).changed());
        // The session stays ready as long as the 30 000 ms lease from backend(): true at NOW + 30
        // 000 and false 1 ms later.
        assertTrue(ledger.ready(A, NOW + 30_000) && !ledger.ready(A, NOW + 30_001));
        // A second challenge, with a new nonce and an issue time 1 ms later, is refused once a
        // lease has been accepted for the session.
        var later = VanishCodec.verifyProxyChallenge(VanishCodec.proxyChallenge(A, new UUID(8, 8), NOW + 1,
                NOW + 10_000, "lobby", KEYS.getPrivate()), KEYS.getPublic(), NOW);
        assertThrows(IllegalArgumentException.class, () -> ledger.acceptProxyChallenge(A, later, NOW)); // authenticated
    }

    @Test
    void leasesMergeByRevisionThenIssueTime() {
        UUID a = join(A), b = join(B);
        // In each VanishEntry the first number is the level (level(B) later reads 2) and the last
        // is the revision. A's lease puts A at level 0 with revision 1 and B at level 2 with
        // revision 3, and accepting it is a change.
        var applied = ledger.accept(A, sign(backend(A, a, NOW, false,
                new VanishEntry(A, 0, 0, 1), new VanishEntry(B, 2, 0, 3))), NOW);
        assertTrue(applied.changed());
        assertFalse(ledger.visible(A, B, NOW)); // B is not verified yet
        assertTrue(ledger.vanished(B, NOW) && ledger.observer(B, NOW));
        // B's own lease is older: its revision-3 entry loses to the later one, a lower revision too.
        ledger.accept(B, sign(backend(B, b, NOW - 100, false,
                new VanishEntry(B, 0, 0, 3), new VanishEntry(A, 5, 0, 0))), NOW);
        // Worked merge: B's own revision-3 entry ties with A's revision-3 entry for B, but it was
        // issued 100 ms earlier, so level 2 stays. B's entry for A has revision 0 against 1, so A
        // keeps level 0.
        assertEquals(2, ledger.level(B));
        assertEquals(0, ledger.level(A));
        // Visibility is not symmetric here: visible(A, B) is false while visible(B, A) is true.
        assertFalse(ledger.visible(A, B, NOW));
        assertTrue(ledger.visible(B, A, NOW));
        assertTrue(ledger.observer(B, NOW)); // vanished with the silent-observer flag

        // This frame is issued at NOW - 1, before A's accepted NOW frame, so accept throws.
        assertThrows(IllegalArgumentException.class, () -> ledger.accept(A, sign(backend(A, a, NOW - 1, false,
                new VanishEntry(A, 0, 0, 1))), NOW)); // stale
        // Resending a lease with the same issue time and entries is accepted but reports no
        // change.
        assertFalse(ledger.accept(A, sign(backend(A, a, NOW, false, new VanishEntry(A, 0, 0, 1))), NOW).changed());
        // B's revision-4 entry putting itself at level 0 beats revision 3, so it changes state and
        // visible(A, B) becomes true.
        assertTrue(ledger.accept(B, sign(backend(B, b, NOW, false, new VanishEntry(B, 0, 0, 4))), NOW).changed());
        assertTrue(ledger.visible(A, B, NOW));

        assertFalse(ledger.moderationFrozen(A, NOW));
        // A lease issued 10 ms later with frozen set to true turns moderationFrozen on for A.
        var frozen = ledger.accept(A, sign(backend(A, a, NOW + 10, true, new VanishEntry(A, 0, 0, 1))), NOW);
        assertTrue(frozen.changed() && ledger.moderationFrozen(A, NOW));
        // A freeze-aware frame goes to admit, not to the proxy-challenge path.
        byte[] v2 = sign(backend(A, a, NOW + 20, true, new VanishEntry(A, 0, 0, 1)));
        assertFalse(ledger.admitProxyChallenge(A, v2, NOW + 200));
        assertTrue(ledger.admit(A, v2, NOW + 200));
    }

    @Test
    void nicknamesNeedTheSessionAndAStrictlyNewerLease() {
        UUID a = join(A);
        // The lease runs 30 000 ms from NOW and is bound to A's join nonce a.
        byte[] first = new NicknameFrame(A, a, NOW, NOW + 30_000, "Neo", "{\"text\":\"Neo\"}", true).sign(KEYS.getPrivate());
        assertTrue(ledger.admitNickname(A, first, NOW));
        assertFalse(ledger.admitNickname(A, first, NOW + 99));
        assertTrue(ledger.acceptNickname(A, first, NOW).changed());
        assertTrue(ledger.nickname(A, NOW).isEmpty()); // the session is not verified yet
        // Once a backend lease for the session is accepted, the stored nickname becomes readable.
        ledger.accept(A, sign(backend(A, a, NOW, false, new VanishEntry(A, 0, 0, 1))), NOW);
        assertEquals("Neo", ledger.nickname(A, NOW).orElseThrow().name());
        // The nickname lapses with its lease: NOW + 30 001 is 1 ms past its end.
        assertTrue(ledger.nickname(A, NOW + 30_001).isEmpty());

        assertThrows(IllegalArgumentException.class, () -> ledger.acceptNickname(A, first, NOW)); // replayed
        // Issued 1 ms later with identical content, this one is accepted but changes nothing.
        byte[] same = new NicknameFrame(A, a, NOW + 1, NOW + 30_000, "Neo", "{\"text\":\"Neo\"}", true).sign(KEYS.getPrivate());
        assertFalse(ledger.acceptNickname(A, same, NOW).changed());
        // Validly signed but bound to a nonce other than A's session nonce, so accept throws.
        byte[] foreign = new NicknameFrame(A, new UUID(3, 3), NOW + 2, NOW + 30_000, "X", "x", false).sign(KEYS.getPrivate());
        assertThrows(IllegalArgumentException.class, () -> ledger.acceptNickname(A, foreign, NOW));
        // An empty name and empty text clear the nickname, yet a nickname lease is still held
        // afterwards.
        byte[] cleared = new NicknameFrame(A, a, NOW + 3, NOW + 30_000, "", "", false).sign(KEYS.getPrivate());
        assertTrue(ledger.acceptNickname(A, cleared, NOW).changed());
        assertTrue(ledger.nickname(A, NOW).isEmpty() && ledger.nicknameLease(A, NOW).isPresent());
        // A fresh join for A drops that nickname lease.
        ledger.join(A, NOW);
        assertTrue(ledger.nicknameLease(A, NOW).isEmpty());
    }
}
