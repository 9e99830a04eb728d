/*
 * Tests the animation wire frames and the permission snapshot codec. AnimationWire builds hello,
 * begin, definition and commit frames, and each must survive encode and decode unchanged.
 * Out-of-range values are refused when a frame is built, and decode refuses damaged bytes.
 * AnimationPermissions encodes a nonce with a map of owner names to values, recognises its own
 * bytes through matches, and refuses bad owners and damaged input. with copies an array and
 * changes one byte; rejected expects decode to throw.
 */
package com.zenvotec.progressivevelocity.protocol;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class AnimationTest {
    private static final UUID NONCE = new UUID(1, 2), REVISION = new UUID(3, 4);

    @Test
    void animationFramesRoundTrip() {
        // A hello frame is 22 bytes; the copies to 21 and 23 bytes below test one byte short and
        // one trailing byte.
        assertEquals(22, AnimationWire.encode(AnimationWire.hello(NONCE)).length);
        for (var frame : List.of(AnimationWire.hello(NONCE), AnimationWire.begin(NONCE, REVISION, 2),
                AnimationWire.definition(NONCE, REVISION, "wave_1", 150, List.of("§aHi", "Grüße")),
                AnimationWire.commit(NONCE, REVISION)))
            assertEquals(frame, AnimationWire.decode(AnimationWire.encode(frame)));
    }

    @Test
    void animationFrameErrors() {
        // Each case changes one thing from a valid call: 175 instead of 150, an upper-case id, no
        // lines, a line of 8193 characters, or one definition too many for begin.
        assertThrows(IllegalArgumentException.class, () -> AnimationWire.definition(NONCE, REVISION, "wave", 175, List.of("a")));
        assertThrows(IllegalArgumentException.class, () -> AnimationWire.definition(NONCE, REVISION, "Wave", 150, List.of("a")));
        assertThrows(IllegalArgumentException.class, () -> AnimationWire.definition(NONCE, REVISION, "wave", 150, List.of()));
        assertThrows(IllegalArgumentException.class, () -> AnimationWire.definition(NONCE, REVISION, "wave", 150, List.of("x".repeat(8193))));
        assertThrows(IllegalArgumentException.class, () -> AnimationWire.begin(NONCE, REVISION, AnimationWire.MAX_DEFINITIONS + 1));
        // Frames built directly are checked as well: this HELLO and this COMMIT carry fields that
        // their opcodes refuse.
        assertThrows(IllegalArgumentException.class, () -> new AnimationWire.Frame(AnimationWire.HELLO, NONCE, REVISION, null, 0, null, 0));
        assertThrows(IllegalArgumentException.class, () -> new AnimationWire.Frame(AnimationWire.COMMIT, NONCE, REVISION, "x", 0, null, 0));

        byte[] hello = AnimationWire.encode(AnimationWire.hello(NONCE));
        byte[] commit = AnimationWire.encode(AnimationWire.commit(NONCE, REVISION));
        byte[] definition = AnimationWire.encode(AnimationWire.definition(NONCE, REVISION, "w", 50, List.of("ab")));
        rejected(Arrays.copyOf(hello, 21));
        rejected(Arrays.copyOf(hello, 23)); // trailing byte
        rejected(with(hello, 0, 0)); // magic
        rejected(with(hello, 4, 2)); // version
        rejected(with(commit, 5, 4)); // unknown opcode
        rejected(Arrays.copyOf(definition, definition.length - 1)); // truncated text
        // Ends the text with 0xC3 and then 0x28, a UTF-8 lead byte followed by a byte that is not
        // a continuation byte.
        rejected(with(with(definition, definition.length - 2, 0xC3), definition.length - 1, 0x28)); // bad UTF-8
        rejected(with(definition, 46, 0)); // no frames
    }

    @Test
    void permissionSnapshotsRoundTrip() {
        // The valid keys are a lower-case name with a digit and an underscore, and a hyphenated
        // UUID string.
        var snapshot = new AnimationPermissions.Snapshot(NONCE,
                Map.of("steve_01", 1, "0a1b2c3d-0000-4000-8000-00000000abcd", 3));
        byte[] bytes = AnimationPermissions.encode(snapshot);
        // matches tells snapshot bytes apart from animation frames, as the hello check shows.
        assertTrue(AnimationPermissions.matches(bytes));
        assertFalse(AnimationPermissions.matches(AnimationWire.encode(AnimationWire.hello(NONCE))));
        assertEquals(snapshot, AnimationPermissions.decode(bytes));
    }

    @Test
    void permissionSnapshotErrors() {
        // The refused owners are an upper-case name, the value 4, and a name of 17 characters.
        for (var owners : List.of(Map.of("Steve", 1), Map.of("steve", 4), Map.of("a".repeat(17), 1)))
            assertThrows(IllegalArgumentException.class, () -> new AnimationPermissions.Snapshot(NONCE, owners));
        byte[] one = AnimationPermissions.encode(new AnimationPermissions.Snapshot(NONCE, Map.of("ab", 2)));
        // Appends a second copy of the 5-byte "ab" entry that starts at offset 23, and sets the
        // count at offset 22 to 2, so the same owner is listed twice.
        byte[] twice = ByteBuffer.allocate(one.length + 5).put(one).put(one, 23, 5).array();
        twice[22] = 2; // "ab" listed twice
        // The other bad inputs are a cut to 22 bytes (ending before the count), one trailing byte,
        // a changed byte at offset 4, and the last byte, the entry's value, set to 4, which the
        // constructor also refuses.
        for (byte[] bad : List.of(twice, Arrays.copyOf(one, 22), Arrays.copyOf(one, one.length + 1),
                with(one, 4, 2), with(one, one.length - 1, 4)))
            assertThrows(IllegalArgumentException.class, () -> AnimationPermissions.decode(bad));
    }

    private static byte[] with(byte[] bytes, int index, int value) {
        byte[] copy = bytes.clone();
        copy[index] = (byte) value;
        return copy;
    }

    private static void rejected(byte[] bytes) {
        assertThrows(IllegalArgumentException.class, () -> AnimationWire.decode(bytes));
    }
}
