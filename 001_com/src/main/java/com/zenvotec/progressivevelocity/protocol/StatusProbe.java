package com.zenvotec.progressivevelocity.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

/**
 * Minecraft Server List Ping over TCP: handshake (next state status), status request, then ping
 * and pong. Every packet is a VarInt length followed by a VarInt packet id and its fields.
 */
public final class StatusProbe {
    /** Status responses over 2097151 bytes, the most a 3-byte VarInt length carries, are refused. */
    private static final int MAX_RESPONSE = 2_097_151;

    /** rttMillis runs from sending the ping to reading its pong. */
    public record Result(long rttMillis) {}

    private StatusProbe() {}

    /**
     * timeoutMillis bounds the whole probe, connect included. Closing the scope closes the socket,
     * so a running probe fails with an IOException. Bad arguments throw IllegalArgumentException.
     */
    public static Result probe(String host, int port, String handshakeHost, int protocol, int timeoutMillis,
            ProbeScope scope) throws IOException {
        if (host == null || host.isEmpty() || handshakeHost == null || handshakeHost.length() > 255
                || port < 1 || port > 65_535 || timeoutMillis <= 0) throw new IllegalArgumentException("Invalid status probe");
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        Socket socket = new Socket();
        scope.register(socket);
        try {
            socket.setTcpNoDelay(true);
            socket.connect(new InetSocketAddress(host, port), timeoutMillis);
            DataOutputStream output = new DataOutputStream(socket.getOutputStream());
            DataInputStream input = new DataInputStream(new DeadlineInput(socket, deadline));
            // Handshake: protocol, server address, port and next state 1, then the empty status
            // request, written together.
            ByteArrayOutputStream handshake = new ByteArrayOutputStream();
            DataOutputStream body = new DataOutputStream(handshake);
            byte[] address = handshakeHost.getBytes(StandardCharsets.UTF_8);
            varInt(body, 0x00);
            varInt(body, protocol);
            varInt(body, address.length);
            body.write(address);
            body.writeShort(port);
            varInt(body, 1);
            varInt(output, handshake.size());
            handshake.writeTo(output);
            output.write(new byte[] {1, 0x00});
            output.flush();
            // The status response (id 0, a JSON string) is read and skipped; only its arrival counts.
            int length = varInt(input);
            if (length < 1 || length > MAX_RESPONSE || input.readUnsignedByte() != 0x00) throw new IOException("Invalid status response");
            input.readFully(new byte[length - 1]);
            // Ping: id 1 with a long, which the pong must echo in a 9-byte packet.
            long payload = ThreadLocalRandom.current().nextLong();
            long sent = System.nanoTime();
            output.write(new byte[] {9, 0x01});
            output.writeLong(payload);
            output.flush();
            if (varInt(input) != 9 || input.readUnsignedByte() != 0x01 || input.readLong() != payload) throw new IOException("Invalid pong");
            return new Result(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - sent));
        } finally {
            scope.unregister(socket);
            socket.close();
        }
    }

    private static void varInt(DataOutputStream output, int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            output.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        output.writeByte(value);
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

    /** Sets the socket's read timeout to what is left of the deadline before every read. */
    private static final class DeadlineInput extends FilterInputStream {
        private final Socket socket;
        private final long deadline;

        DeadlineInput(Socket socket, long deadline) throws IOException {
            super(socket.getInputStream());
            this.socket = socket;
            this.deadline = deadline;
        }

        private void arm() throws IOException {
            long left = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime());
            if (left <= 0) throw new SocketTimeoutException("Status probe timed out");
            socket.setSoTimeout((int) Math.min(Integer.MAX_VALUE, left));
        }

        @Override
        public int read() throws IOException {
            arm();
            return in.read();
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            arm();
            return in.read(buffer, offset, length);
        }
    }
}
