/*
 * Supplies the key pairs, clock and backend() frame builder that the other protocol tests import
 * statically, and checks VanishCodec's signed vanish frames, hello and ack packets, and proxy
 * challenges. KEYS signs and verifies. OTHER is a second Ed25519 pair, used only to show that a
 * packet fails under the wrong public key. NOW is a fixed millisecond clock, so every expiry and
 * clock-skew bound below is plain arithmetic on it.
 */
package com.zenvotec.pvanish.protocol;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class VanishCodecTest {
    /**
     * Both pairs are generated when the class is loaded, so each run uses fresh keys and none are
     * stored.
     */
    static final KeyPair KEYS = keys(), OTHER = keys();
    static final long NOW = 1_000_000L;
    private static final UUID PLAYER = new UUID(1, 1), NONCE = new UUID(2, 2);

    /**
     * Turns the checked GeneralSecurityException into an unchecked one, so the static field
     * initialisers can call this method.
     */
    static KeyPair keys() {
        try {
            return KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        } catch (java.security.GeneralSecurityException error) {
            throw new IllegalStateException(error);
        }
    }

    /**
     * Builds a BACKEND frame that lasts 30 000 ms from issued and uses the SILENT_OBSERVER policy.
     * The frozen argument fills both trailing flags.
     */
    static VanishFrame backend(UUID player, UUID nonce, long issued, boolean frozen, VanishEntry... entries) {
        return new VanishFrame(VanishFrame.Role.BACKEND, player, nonce, issued, issued + 30_000,
                VanishPolicy.SILENT_OBSERVER, List.of(entries), frozen, frozen);
    }

    @Test
    void framesVerifyAndRejectTamperedOrStaleOnes() {
        // Runs once with a plain frame and once with a freeze-aware one.
        for (boolean v2 : new boolean[] {false, true}) {
            var frame = backend(PLAYER, NONCE, NOW, v2, new VanishEntry(PLAYER, 2, 1, 7));
            byte[] packet = VanishCodec.sign(frame, KEYS.getPrivate());
            // With one entry, the freeze-aware encoding is one byte longer: 148 bytes against 147.
            assertEquals(v2 ? 148 : 147, packet.length);
            assertEquals(frame, VanishCodec.verify(packet, KEYS.getPublic(), NOW));
            // claim reads the role, player and nonce without any key.
            assertEquals(new VanishCodec.Claim(VanishFrame.Role.BACKEND, PLAYER, NONCE), VanishCodec.claim(packet));
            byte[] tampered = packet.clone();
            // Flips one bit, after which verify must fail.
            tampered[60] ^= 1;
            assertThrows(IllegalArgumentException.class, () -> VanishCodec.verify(tampered, KEYS.getPublic(), NOW));
            assertThrows(IllegalArgumentException.class, () -> VanishCodec.verify(packet, OTHER.getPublic(), NOW));
            // 1 ms past the 30 000 ms expiry is rejected, and so is a verify time 5 001 ms before
            // issue.
            assertThrows(IllegalArgumentException.class, () -> VanishCodec.verify(packet, KEYS.getPublic(), NOW + 30_001));
            assertThrows(IllegalArgumentException.class, () -> VanishCodec.verify(packet, KEYS.getPublic(), NOW - 5_001));
        }
        // A backend lease must hold its recipient; only backend leases carry a freeze state.
        assertThrows(IllegalArgumentException.class, () -> backend(PLAYER, NONCE, NOW, false, new VanishEntry(NONCE, 1, 1, 1)));
        // A CLIENT frame with true in the first trailing flag throws, even with a valid entry for
        // its player.
        assertThrows(IllegalArgumentException.class, () -> new VanishFrame(VanishFrame.Role.CLIENT, PLAYER, NONCE,
                NOW, NOW + 5_000, 0, List.of(new VanishEntry(PLAYER, 1, 1, 1)), true, false));
    }

    @Test
    void helloAndAcknowledgements() {
        // Hello and ack packets must decode back to equal records. The four-argument ack decodes
        // with both of its flags set.
        byte[] hello = VanishCodec.hello(PLAYER, NONCE);
        assertEquals(new VanishCodec.Hello(PLAYER, NONCE), VanishCodec.hello(hello));
        assertEquals(new VanishCodec.Ack(PLAYER, NONCE, NOW), VanishCodec.ack(VanishCodec.ack(PLAYER, NONCE, NOW)));
        byte[] frozen = VanishCodec.ack(PLAYER, NONCE, NOW, true);
        assertEquals(new VanishCodec.Ack(PLAYER, NONCE, NOW, true, true), VanishCodec.ack(frozen));
        // Writing 2 into a single byte of the frozen ack, and later of the hello, must make
        // decoding throw.
        frozen[45] = 2;
        assertThrows(IllegalArgumentException.class, () -> VanishCodec.ack(frozen));
        hello[4] = 2;
        assertThrows(IllegalArgumentException.class, () -> VanishCodec.hello(hello));
    }

    @Test
    void proxyChallengesVerifyAndRejectTamperedOrStaleOnes() {
        // This challenge lasts 10 000 ms and carries the name "lobby-1".
        byte[] packet = VanishCodec.proxyChallenge(PLAYER, NONCE, NOW, NOW + 10_000, "lobby-1", KEYS.getPrivate());
        assertTrue(VanishCodec.isProxyChallenge(packet));
        assertEquals(new VanishCodec.ProxyChallenge(PLAYER, NONCE, NOW, NOW + 10_000, "lobby-1"),
                VanishCodec.verifyProxyChallenge(packet, KEYS.getPublic(), NOW + 1_000));
        byte[] tampered = packet.clone();
        // Overwriting one byte with 'L' must break verification.
        tampered[54] = 'L';
        assertThrows(IllegalArgumentException.class, () -> VanishCodec.verifyProxyChallenge(tampered, KEYS.getPublic(), NOW));
        assertThrows(IllegalArgumentException.class, () -> VanishCodec.verifyProxyChallenge(packet, OTHER.getPublic(), NOW));
        assertThrows(IllegalArgumentException.class, () -> VanishCodec.verifyProxyChallenge(packet, KEYS.getPublic(), NOW + 10_001));
        assertThrows(IllegalArgumentException.class, () -> VanishCodec.verifyProxyChallenge(packet, KEYS.getPublic(), NOW - 5_001));
        // Signing refuses a life of 15 001 ms, and it also refuses the upper-case name "Lobby".
        assertThrows(IllegalArgumentException.class,
                () -> VanishCodec.proxyChallenge(PLAYER, NONCE, NOW, NOW + 15_001, "lobby", KEYS.getPrivate()));
        assertThrows(IllegalArgumentException.class,
                () -> VanishCodec.proxyChallenge(PLAYER, NONCE, NOW, NOW + 1_000, "Lobby", KEYS.getPrivate()));
        // Names of 1 and of 48 characters both still read as challenges.
        for (int length : new int[] {1, 48})
            assertTrue(VanishCodec.isProxyChallenge(VanishCodec.proxyChallenge(PLAYER, NONCE, NOW, NOW + 1_000,
                    "b".repeat(length), KEYS.getPrivate())));
    }

    @Test
    void freezeAwareFramesAreNotChallenges() {
        // Version 2 frames share the challenge's magic and type byte; with 1 to 5 entries they are
        // 148 to 252 bytes long.
        var entries = new ArrayList<VanishEntry>();
        // Grows the entry list from one to six entries and checks that no signed freeze-aware
        // frame is taken for a challenge. The first entry is PLAYER, because a backend lease must
        // hold its recipient.
        for (int count = 1; count <= 6; count++) {
            entries.add(new VanishEntry(count == 1 ? PLAYER : new UUID(9, count), 1, 1, 1));
            byte[] packet = VanishCodec.sign(backend(PLAYER, NONCE, NOW, true, entries.toArray(VanishEntry[]::new)),
                    KEYS.getPrivate());
            assertFalse(VanishCodec.isProxyChallenge(packet), packet.length + " bytes");
        }
    }
}
