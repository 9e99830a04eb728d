/*
 * Signs two nickname frames, one lasting 60 000 ms and one lasting 1 000 ms built with the
 * constructor's extra trailing argument. Each must verify back to an equal frame and yield its
 * player and nonce through claim. Verification must fail after a one-bit change, with the other
 * key pair, after expiry, or at a time 5 001 ms before issue. The constructor must refuse a life
 * of 60 001 ms, a name containing a space, empty text alongside a name, and the trailing argument
 * "p".
 */
package com.zenvotec.pvanish.protocol;

import static com.zenvotec.pvanish.protocol.VanishCodecTest.KEYS;
import static com.zenvotec.pvanish.protocol.VanishCodecTest.NOW;
import static com.zenvotec.pvanish.protocol.VanishCodecTest.OTHER;
import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;
import org.junit.jupiter.api.Test;

class NicknameFrameTest {
    private static final UUID PLAYER = new UUID(4, 4), NONCE = new UUID(5, 5);

    @Test
    void signedNicknamesVerifyAndRejectTamperedOrStaleOnes() {
        for (var frame : new NicknameFrame[] {
                new NicknameFrame(PLAYER, NONCE, NOW, NOW + 60_000, "Zoë_1", "{\"text\":\"Zoë_1\"}", false),
                new NicknameFrame(PLAYER, NONCE, NOW, NOW + 1_000, "Zoe", "z", true, "{\"text\":\"Zoe\"}")}) {
            byte[] packet = frame.sign(KEYS.getPrivate());
            assertEquals(frame, NicknameFrame.verify(packet, KEYS.getPublic(), NOW));
            assertEquals(new VanishCodec.Hello(PLAYER, NONCE), NicknameFrame.claim(packet));
            byte[] tampered = packet.clone();
            // Flips one bit of the signed packet. The copy leaves packet intact for the checks
            // that follow.
            tampered[40] ^= 1;
            assertThrows(IllegalArgumentException.class, () -> NicknameFrame.verify(tampered, KEYS.getPublic(), NOW));
            assertThrows(IllegalArgumentException.class, () -> NicknameFrame.verify(packet, OTHER.getPublic(), NOW));
            assertThrows(IllegalArgumentException.class,
                    () -> NicknameFrame.verify(packet, KEYS.getPublic(), frame.expires() + 1));
            assertThrows(IllegalArgumentException.class, () -> NicknameFrame.verify(packet, KEYS.getPublic(), NOW - 5_001));
        }
        assertThrows(IllegalArgumentException.class, () -> new NicknameFrame(PLAYER, NONCE, NOW, NOW + 60_001, "a", "a", false));
        assertThrows(IllegalArgumentException.class, () -> new NicknameFrame(PLAYER, NONCE, NOW, NOW + 1_000, "a b", "a", false));
        assertThrows(IllegalArgumentException.class, () -> new NicknameFrame(PLAYER, NONCE, NOW, NOW + 1_000, "a", "", false));
        assertThrows(IllegalArgumentException.class, () -> new NicknameFrame(PLAYER, NONCE, NOW, NOW + 1_000, "a", "a", false, "p"));
    }
}
