/*
 * Checks StatusProbe.probe against a loopback responder that runs the status exchange: it reads a
 * handshake and a status request, sends a JSON reply, then echoes the ping after a 30 ms delay.
 * The responder runs on another thread through CompletableFuture and returns the raw packet bodies
 * it read, which the test decodes after the probe returns. The second test covers a silent
 * server's timeout, a ProbeScope closed while a probe runs or before one starts, and a port of 0.
 */
package com.zenvotec.progressivevelocity.protocol;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class StatusProbeTest {
    /** Single-byte VarInts only: every value this responder reads or writes is below 128. */
    private static byte[] packet(DataInputStream in) throws IOException {
        // The length is one unsigned byte, and readFully blocks until the whole body has arrived,
        // throwing EOFException if the stream ends first.
        byte[] body = new byte[in.readUnsignedByte()];
        in.readFully(body);
        return body;
    }

    @Test
    void pingsAResponder() throws Exception {
        try (var server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            var seen = CompletableFuture.supplyAsync(() -> {
                try (Socket client = server.accept()) {
                    var in = new DataInputStream(client.getInputStream());
                    var out = new DataOutputStream(client.getOutputStream());
                    // The responder reads the handshake and the request before it replies, and
                    // reads the ping only after the reply, so the probe must send in that order.
                    byte[] handshake = packet(in), request = packet(in);
                    byte[] json = "{\"version\":{\"protocol\":763}}".getBytes();
                    // The frame length is the JSON length plus 2, for packet id 0 and the one-byte
                    // string length: the 28-byte JSON gives the bytes 30, 0, 28.
                    out.write(new byte[] {(byte) (json.length + 2), 0, (byte) json.length});
                    out.write(json);
                    byte[] ping = packet(in);
                    // This delay before the echo is the lower bound that the rtt assertion checks.
                    Thread.sleep(30);
                    out.write(ping.length);
                    out.write(ping);
                    return new byte[][] {handshake, request, ping};
                } catch (Exception failure) {
                    // A Supplier cannot throw checked exceptions, so failures are wrapped here,
                    // and seen.get reports them as an ExecutionException.
                    throw new IllegalStateException(failure);
                }
            });
            var result = StatusProbe.probe("127.0.0.1", server.getLocalPort(), "eu.primary.example", 763, 2000, new ProbeScope());
            assertTrue(result.rttMillis() >= 30 && result.rttMillis() < 2000, "rtt " + result.rttMillis());
            byte[][] packets = seen.get(2, TimeUnit.SECONDS);
            var handshake = new DataInputStream(new java.io.ByteArrayInputStream(packets[0]));
            // id 0, protocol 763 as a VarInt, the host, the port and next state 1
            assertArrayEquals(new byte[] {0, (byte) 0xFB, 0x05, 18}, handshake.readNBytes(4));
            assertEquals("eu.primary.example", new String(handshake.readNBytes(18)));
            assertEquals(server.getLocalPort(), handshake.readUnsignedShort());
            assertEquals(1, handshake.read());
            assertArrayEquals(new byte[] {0}, packets[1]);
            // The ping is id 1 followed by 8 more bytes, and the responder echoes it unchanged.
            assertEquals(9, packets[2].length);
            assertEquals(1, packets[2][0]);
        }
    }

    @Test
    void silentServerTimesOutAndClosedScopeAborts() throws Exception {
        try (var server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress())) {
            long start = System.nanoTime();
            // The socket never accepts, so the peer stays silent, and the probe must give up near
            // its 300 ms timeout.
            assertThrows(IOException.class, () -> StatusProbe.probe("127.0.0.1", server.getLocalPort(), "a", 763, 300, new ProbeScope()));
            assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2));

            var scope = new ProbeScope();
            var probe = CompletableFuture.runAsync(() -> assertThrows(IOException.class,
                    () -> StatusProbe.probe("127.0.0.1", server.getLocalPort(), "a", 763, 10_000, scope)));
            // The pause lets the probe start and block before the scope is closed.
            Thread.sleep(200);
            scope.close();
            // get rethrows a failed assertThrows from the other thread, and its 2 s limit shows
            // that the close ended the 10 s probe early.
            probe.get(2, TimeUnit.SECONDS);
            assertThrows(IOException.class, () -> StatusProbe.probe("127.0.0.1", server.getLocalPort(), "a", 763, 1000, scope));
            assertThrows(IllegalArgumentException.class, () -> StatusProbe.probe("127.0.0.1", 0, "a", 763, 1000, new ProbeScope()));
        }
    }
}
