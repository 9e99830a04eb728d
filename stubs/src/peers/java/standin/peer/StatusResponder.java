// Stand-in for a Minecraft server's Server List Ping endpoint, the peer regional probes measure.
package standin.peer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listens on 127.0.0.1. Each connection gets the handshake (protocol, host, port, next state 1),
 * the status request answered with a small status JSON, and a ping echoed as pong; every packet
 * is a VarInt length, a VarInt id and its fields. A silent responder accepts and never answers.
 */
public final class StatusResponder implements Closeable {
    public static final int PROTOCOL = 763;
    /**
     * A fixed status, unlike a real server, which reports its live player count, description and
     * version; here it is always 0 of 20 online.
     */
    private static final String STATUS = "{\"version\":{\"name\":\"1.20.1\",\"protocol\":" + PROTOCOL
            + "},\"players\":{\"max\":20,\"online\":0},\"description\":{\"text\":\"Stand-in\"}}";

    private final ServerSocket server;
    private final boolean silent;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final AtomicInteger pongs = new AtomicInteger();

    /** port 0 picks an ephemeral port. */
    public StatusResponder(int port, boolean silent) throws IOException {
        this.silent = silent;
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread accept = new Thread(this::accept, "stand-in status responder " + port());
        accept.setDaemon(true);
        accept.start();
    }

    /** An answering responder on an ephemeral port. */
    public static StatusResponder start() throws IOException {
        return new StatusResponder(0, false);
    }

    /** A responder on an ephemeral port that accepts and never answers. */
    public static StatusResponder silent() throws IOException {
        return new StatusResponder(0, true);
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Pongs sent so far. */
    public int pongs() {
        return pongs.get();
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket socket : open) socket.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                open.add(socket);
                if (server.isClosed()) {
                    socket.close();
                    return;
                }
                // Unlike a real server, a silent responder keeps the socket open without reading
                // it, so a probe waits until its own timeout.
                if (silent) continue;
                Thread serve = new Thread(() -> serve(socket), "stand-in status connection");
                serve.setDaemon(true);
                serve.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            DataInputStream input = new DataInputStream(socket.getInputStream());
            OutputStream output = socket.getOutputStream();
            DataInputStream handshake = packet(input);
            if (varInt(handshake) != 0x00) return;
            varInt(handshake);
            handshake.skipNBytes(varInt(handshake));
            handshake.readUnsignedShort();
            // Only next state 1 (status) is served; a real server goes on to login on 2, while
            // here the connection just closes.
            if (varInt(handshake) != 1) return;
            if (varInt(packet(input)) != 0x00) return;
            ByteArrayOutputStream status = new ByteArrayOutputStream();
            byte[] json = STATUS.getBytes(StandardCharsets.UTF_8);
            varInt(status, 0x00);
            varInt(status, json.length);
            status.write(json);
            send(output, status);
            DataInputStream ping = packet(input);
            if (varInt(ping) != 0x01) return;
            ByteArrayOutputStream pong = new ByteArrayOutputStream();
            varInt(pong, 0x01);
            new DataOutputStream(pong).writeLong(ping.readLong());
            send(output, pong);
            pongs.incrementAndGet();
        } catch (IOException ignored) {
            // The prober went away or the responder closed.
        } finally {
            open.remove(socket);
        }
    }

    private static DataInputStream packet(DataInputStream input) throws IOException {
        int length = varInt(input);
        // Packets longer than 32767 bytes are refused, a lower limit than a real server's 3-byte
        // VarInt frame length of up to 2097151.
        if (length < 1 || length > 32_767) throw new IOException("Invalid packet length");
        byte[] body = new byte[length];
        input.readFully(body);
        return new DataInputStream(new ByteArrayInputStream(body));
    }

    private static void send(OutputStream output, ByteArrayOutputStream body) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        varInt(frame, body.size());
        body.writeTo(frame);
        frame.writeTo(output);
        output.flush();
    }

    private static void varInt(ByteArrayOutputStream output, int value) {
        while ((value & ~0x7F) != 0) {
            output.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        output.write(value);
    }

    private static int varInt(DataInputStream input) throws IOException {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int next = input.readUnsignedByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
        throw new IOException("VarInt too long");
    }
}
