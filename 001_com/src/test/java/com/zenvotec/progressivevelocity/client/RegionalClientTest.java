/*
 * Drives the client's regional flow over the hub connection. Opcode 1 lists endpoints to probe and
 * the client replies with opcode 2 measurements. Opcode 3 hands off to a target with tickets, the
 * opcode 4 query on the new connection is answered with an opcode 5 claim, and opcode 6 followed
 * by a tick closes the transfer screen. The byte helpers build the endpoint lists and tickets
 * these frames carry. join, prepare, play and query come from TransferClientTest, and each flow
 * starts with prepare.
 */
package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.TransferClientTest.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.zenvotec.progressivevelocity.protocol.RegionalFrame;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.List;

import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.network.Connection;

import org.junit.jupiter.api.Test;

import standin.peer.StatusResponder;

/** Regional probes answered by stand-in Server List Ping responders, and the route handoff. */
class RegionalClientTest {
    /**
     * An endpoint is the id length, the id, the host length, the host, then a two-byte port; the 4
     * in the size covers the two length bytes and the port. For "eu" and "eu.primary.example" that
     * is 4 + 2 + 18 = 24 bytes.
     */
    static byte[] endpoint(String id, String host, int port) {
        return ByteBuffer.allocate(4 + id.length() + host.length()).put((byte) id.length()).put(id.getBytes(UTF_8))
                .put((byte) host.length()).put(host.getBytes(UTF_8)).putShort((short) port).array();
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.writeBytes(part);
        return out.toByteArray();
    }

    /**
     * A ticket is a two-byte big-endian length whose high byte is 0, followed by the text;
     * "ticket" gives 0, 6 and six bytes.
     */
    static byte[] ticket(String ticket) {
        return concat(new byte[] {0, (byte) ticket.length()}, ticket.getBytes(UTF_8));
    }

    /** Lists the two endpoints and hands off to the first; the client then connects on its next tick. */
    static void handoff(Connection hub, long nonce, byte[] target, byte[] fallback) {
        // First comes the endpoint list under opcode 1 (count 2, target then fallback). Then the
        // handoff under opcode 3 repeats the two endpoints and adds the target ticket and the
        // fallback ticket, in the order RegionalFrame.handoff parses.
        play(hub, REGIONAL, new RegionalFrame(1, nonce, concat(new byte[] {2}, target, fallback)).encode());
        play(hub, REGIONAL, new RegionalFrame(3, nonce, concat(target, fallback, ticket("ticket"), ticket("fallback"))).encode());
        // The tick starts the connection to the target while the transfer screen stays up.
        client.tick();
        assertInstanceOf(TransferView.class, client.f_91080_);
    }

    static byte[] claim(Connection connection, long nonce) {
        // The new connection goes through the same login exchange as the hub first; the answer to
        // the opcode 4 query that follows is the claim.
        login(connection);
        return query(connection, REGIONAL, new RegionalFrame(4, nonce, new byte[0]).encode());
    }

    @Test
    void probesMeasureOnlyTrustedEndpoints() throws Exception {
        // One responder answers pings and the other never does, so the reply must carry a
        // measurement for the first endpoint and -1 for the second.
        try (StatusResponder live = StatusResponder.start(); StatusResponder silent = StatusResponder.silent()) {
            Connection hub = join();
            prepare(hub, 9);
            long start = System.nanoTime();
            play(hub, REGIONAL, new RegionalFrame(1, 9, concat(new byte[] {2},
                    endpoint("eu", "eu.primary.example", live.port()), endpoint("asia", "asia.primary.example", silent.port()))).encode());
            List<byte[]> sent;
            while ((sent = sent(hub, REGIONAL)).isEmpty() && System.nanoTime() - start < 9_000_000_000L) Thread.sleep(10);
            assertEquals(1, sent.size());
            // One measurement per endpoint in order: the median and spread of three pings to the live responder, -1 for the silent one.
            ByteBuffer read = ByteBuffer.wrap(sent.get(0));
            // Offset 20 is the 16 header bytes plus the count byte, the id length byte and the two
            // bytes of "eu"; the median int starts there and the spread follows at 24.
            int median = read.getInt(20), spread = read.getInt(24);
            assertTrue(median >= 0 && median < 1000 && spread >= 0 && spread < 1000, median + " " + spread);
            // The measured values are copied into the expected frame, so only the layout and the
            // silent endpoint's -1 with spread 0 are compared exactly.
            assertArrayEquals(new RegionalFrame(2, 9, RegionalFrame.measurements(List.of(new RegionalFrame.Measurement("eu", median, spread),
                    new RegionalFrame.Measurement("asia", -1, 0)))).encode(), sent.get(0));
            // Three pongs means the live endpoint was pinged three times.
            assertEquals(3, live.pongs());

            // Hosts no trusted root covers: the transfer is declined and nothing is probed.
            escape();
            // Escape declines the first transfer, and the client reports the decline with transfer
            // opcode 7.
            assertEquals(List.of(7), opcodes(hub));
            prepare(hub, 10);
            // secondary.example is not under the configured root primary.example, so the transfer
            // is declined and the screen closes. The pong count staying at 3 shows no ping went
            // out.
            play(hub, REGIONAL, new RegionalFrame(1, 10, concat(new byte[] {1}, endpoint("eu", "eu.secondary.example", live.port()))).encode());
            assertNull(client.f_91080_);
            // Waits 200 ms so that a probe, had one started, would have had time to report.
            Thread.sleep(200);
            assertEquals(List.of(), sent(hub, REGIONAL));
            assertEquals(3, live.pongs());
        }
    }

    @Test
    void handoffClaimsTheTargetThenFallsBackOnce() throws Exception {
        // SRV records point the regional names at the network's addresses; probes reach 127.0.0.1.
        System.setProperty("standin.srv.eu.primary.example", "203.0.113.2:25585");
        System.setProperty("standin.srv.us.primary.example", "203.0.113.3:25598");
        byte[] home = endpoint("hub", "hub.primary.example", 25565);
        Connection hub = join();
        prepare(hub, 11);
        handoff(hub, 11, endpoint("eu", "eu.primary.example", 25565), home);
        // The connection the handoff opened is reached through RegionalControl. Its remote address
        // shows that the SRV answer was used instead of the endpoint's own port.
        Connection target = RegionalControl.hiddenLoginConnection();
        assertEquals(new InetSocketAddress("203.0.113.2", 25585), target.getRemoteAddress());
        // The claim answer carries the target ticket from the handoff.
        assertArrayEquals(new RegionalFrame(5, 11, "ticket".getBytes(UTF_8)).encode(), claim(target, 11));
        enter(target);
        // Opcode 6 on the target, followed by a tick, clears the transfer screen.
        play(target, REGIONAL, new RegionalFrame(6, 11, new byte[0]).encode());
        client.tick();
        assertNull(client.f_91080_);

        // The target fails: back to the hub with the fallback ticket; when that fails too, the transfer ends.
        hub = join();
        prepare(hub, 12);
        handoff(hub, 12, endpoint("us", "us.primary.example", 25565), home);
        // Closing the target's channel makes the client fall back to the hub endpoint.
        RegionalControl.hiddenLoginConnection().channel().close();
        Connection fallback = null;
        // Ticks every 10 ms, for up to 9 seconds, until a new hidden connection appears. If none
        // appears, fallback stays null and the next assertion fails.
        for (long end = System.nanoTime() + 9_000_000_000L; fallback == null && System.nanoTime() < end; Thread.sleep(10)) {
            client.tick();
            fallback = RegionalControl.hiddenLoginConnection();
        }
        // The fallback goes to the hub endpoint, resolved through the record set in join.
        assertEquals(new InetSocketAddress("203.0.113.1", 25565), fallback.getRemoteAddress());
        // The claim on the fallback connection carries the fallback ticket, not the target ticket.
        assertArrayEquals(new RegionalFrame(5, 12, "fallback".getBytes(UTF_8)).encode(), claim(fallback, 12));
        assertTrue(frame().contains("Going back to the hub"), frame());
        fallback.channel().close();
        // Once the fallback closes as well there is nowhere left to go, and after these ticks the
        // client shows a disconnected screen.
        client.tick();
        client.tick();
        assertInstanceOf(DisconnectedScreen.class, client.f_91080_);
    }
}
