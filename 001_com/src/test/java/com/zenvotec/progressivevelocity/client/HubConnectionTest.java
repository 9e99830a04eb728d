/*
 * Tests the hub connection on Fabric. A connection to a remote end outside the list answers every
 * login query with null and ignores play frames. A SET is acknowledged once per nonce, in login
 * and in play, and malformed or ACK frames get no reply. In hub mode, mod payloads are dropped
 * while their send listeners still complete; switching to hub unregisters earlier mod channels
 * before the ACK and holds back later registrations. Also covered: disconnect clearing the
 * session, the nine-byte pack challenge, the debug log line, and the Forge variant with its own
 * answers. Each test starts a fresh client.
 */
package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.ClientHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zenvotec.progressivevelocity.protocol.ModeFrame;
import com.zenvotec.progressivevelocity.protocol.TransferFrame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2817;
import net.minecraft.class_2960;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The hub connection on Fabric (the receivers answer logins); the Forge test: LoginListenerMixin answers instead. */
class HubConnectionTest {
    static final String HUB = "norrania:hub_mode", PACK = "progressivevelocity:pack";
    /**
     * Nine bytes; only this exact length is answered, and the answer begins with these bytes.
     */
    static final byte[] CHALLENGE = {1, 0, 0, 0, 0, 0, 0, 0, 42};
    Minecraft client;

    @BeforeEach
    void start() throws Exception {
        client = startClient();
    }

    /** The host opens a connection to host:port (no traffic) and starts its login. */
    Connection open(String host, int port) {
        return ClientHarness.open(client, host, port);
    }

    void join(Connection connection) {
        ClientHarness.join(client, connection, UUID.randomUUID());
    }

    /** A play hub-mode frame; what the client sent back. */
    List<Object> play(Connection connection, byte[] body) {
        // Returns everything the client sent while handling the frame, draining the outbox.
        ClientHarness.play(client, connection, HUB, body);
        return connection.drainSent();
    }

    /**
     * As the tests show, the client answers opcode 1 with opcode 2, keeping the hub flag and
     * nonce.
     */
    static byte[] frame(int opcode, boolean hub, long nonce) {
        return new ModeFrame(opcode, hub, nonce).encode();
    }

    static class_2817 payload(String channel, String body) {
        return new class_2817(new class_2960(channel), buffer(body.getBytes(StandardCharsets.UTF_8)));
    }

    static String describe(Object packet) {
        var payload = (ServerboundCustomPayloadPacket) packet;
        // ISO-8859-1 maps every byte to one character, so binary frames can be compared as strings
        // without loss.
        return payload.getIdentifier() + " " + payload.getData().toString(StandardCharsets.ISO_8859_1);
    }

    @Test
    void onlyAnAllowlistedRemoteEndIsEligible() {
        Connection hub = open("203.0.113.1", 25565);
        assertTrue(NetworkAccess.eligible(hub));
        // The program's two context handlers sit just before the decoder and just after the
        // encoder, ahead of packet_handler.
        assertEquals(List.of("progressivevelocity_hub_context", "decoder", "encoder",
                "progressivevelocity_hub_encode_context", "packet_handler"), hub.channel().pipeline().names().subList(0, 5));

        // Same host, different port: the port alone makes this connection ineligible.
        Connection other = open("203.0.113.1", 25566);
        assertFalse(NetworkAccess.eligible(other));
        assertNull(query(other, HUB, frame(1, true, 1)));
        assertNull(query(other, PACK, CHALLENGE));
        assertNull(query(other, "progressivevelocity:transfer", new TransferFrame(1, 5, 0, "").encode()));
        join(other);
        // Even after play begins, a hub-mode SET gets no reply.
        assertEquals(List.of(), play(other, frame(1, true, 2)));
    }

    @Test
    void hubModeIsAcknowledgedOncePerNonce() {
        Connection connection = open("203.0.113.1", 25565);
        // Eligible is not the same as permitted: permission only comes with a negotiated ACK.
        assertFalse(NetworkAccess.permits(connection));
        assertArrayEquals(frame(2, true, 7), query(connection, HUB, frame(1, true, 7)));
        join(connection);
        assertTrue(NetworkAccess.active());

        assertEquals(List.of(HUB + " " + new String(frame(2, false, 8), StandardCharsets.ISO_8859_1)),
                play(connection, frame(1, false, 8)).stream().map(HubConnectionTest::describe).toList());
        // Nonce 8 was already answered, so this SET gets no reply even though it asks for the
        // other mode.
        assertEquals(List.of(), play(connection, frame(1, true, 8)));
        // A frame resized to 14 bytes is ignored.
        assertEquals(List.of(), play(connection, Arrays.copyOf(frame(1, true, 9), 14)));
        // An opcode 2 frame arriving from the server gets no reply.
        assertEquals(List.of(), play(connection, frame(2, true, 10)));
    }

    @Test
    void hubWireDropsModPayloadsAndWithdrawsChannelsBeforeTheAck() {
        Connection hub = open("203.0.113.1", 25565);
        query(hub, HUB, frame(1, true, 1));
        join(hub);
        // A one-element array lets the lambda record that the listener ran.
        boolean[] completed = {false};
        hub.send(payload("examplemod:data", "x"), PacketSendListener.thenRun(() -> completed[0] = true));
        hub.send(payload("minecraft:brand", "fabric"), null);
        // The dropped payload's listener still ran, so code waiting on the send is not left
        // hanging.
        assertTrue(completed[0]);
        assertEquals(List.of("minecraft:brand fabric"), hub.drainSent().stream().map(HubConnectionTest::describe).toList());

        Connection switching = open("203.0.113.1", 25570);
        query(switching, HUB, frame(1, false, 1));
        join(switching);
        // Channels registered while not in hub mode are sent normally; the drain discards them.
        switching.send(payload("minecraft:register", "examplemod:data\0examplemod:more"), null);
        switching.drainSent();
        List<Object> sent = play(switching, frame(1, true, 2));
        // The unregister lists exactly the channels registered earlier, and it is sent before the
        // ACK.
        assertEquals("minecraft:unregister examplemod:data\0examplemod:more", describe(sent.get(0)));
        assertEquals(HUB + " " + new String(frame(2, true, 2), StandardCharsets.ISO_8859_1), describe(sent.get(1)));
        switching.send(payload("minecraft:register", "examplemod:late"), null);
        // After the switch, a new registration is held back and nothing goes out.
        assertEquals(List.of(), switching.drainSent());
    }

    @Test
    void disconnectClearsTheSession() {
        Connection connection = open("203.0.113.1", 25565);
        query(connection, HUB, frame(1, true, 1));
        join(connection);
        assertTrue(HubControl.SESSION.isHub());
        connection.disconnect(Component.literal("Bye"));
        // Each of the four checks must be false after the disconnect.
        assertFalse(HubControl.SESSION.isCurrent(connection) || HubControl.SESSION.isHub()
                || NetworkAccess.isCurrent(connection) || NetworkAccess.permits(connection));
    }

    @Test
    void onlyANineByteChallengeIsAnswered() {
        Connection connection = open("203.0.113.1", 25565);
        assertArrayEquals(new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 42, 5, 'p', 'r', 'o', 'm', '2'}, query(connection, PACK, CHALLENGE));
        assertNull(query(connection, PACK, Arrays.copyOf(CHALLENGE, 8)));
        // Eight and ten bytes both get null data; nine is the only length answered.
        assertNull(query(connection, PACK, Arrays.copyOf(CHALLENGE, 10)));
    }

    @Test
    void debugLinesWithTheFlag() {
        // The debug property must be set for this run, or no line is logged.
        assertTrue(Boolean.getBoolean("progressivevelocity.debug"));
        Connection connection = open("203.0.113.1", 25565);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is captured for the query alone and restored in finally, even if the assertion
        // fails.
        System.setErr(new PrintStream(log, true));
        try {
            assertNull(query(connection, HUB, new byte[3]));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("progressivevelocity.debug - Rejected hub mode message with length 3 during login"), log::toString);
    }

    @Test
    @Tag("forge")
    void forgeLoginListenerAnswersWithItsOwnIds() {
        Connection other = open("203.0.113.9", 25565);
        // A host outside the list is refused on both channels under Forge as well.
        assertNull(query(other, HUB, frame(1, true, 1)));
        assertNull(query(other, PACK, CHALLENGE));

        Connection connection = open("203.0.113.1", 25565);
        assertArrayEquals(frame(2, true, 3), query(connection, HUB, frame(1, true, 3)));
        // The permitted connection's pack answer starts with the same nine bytes but ends
        // differently from the Fabric one.
        assertArrayEquals(new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 42, 2, 'r', 'h'}, query(connection, PACK, CHALLENGE));
        assertNull(query(connection, PACK, Arrays.copyOf(CHALLENGE, 8)));
        join(connection);
        assertTrue(NetworkAccess.active());
    }
}
