package com.zenvotec.progressivevelocity.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Regional route frame on progressivevelocity:regional; the nonce is the transfer's. Opcodes: 1
 * endpoints, 2 measurements, 3 handoff, 4 claim (login, empty), 5 ticket, 6 confirm (empty).
 */
public record RegionalFrame(int opcode, long nonce, byte[] payload) {
    /**
     * Big-endian layout: 4-byte magic, version byte, opcode, 8-byte nonce and a 2-byte payload
     * length, so a 16-byte header and at most 16+4096 = 4112 bytes.
     */
    private static final int HEADER = 16;
    private static final int MAX_PAYLOAD = 4096;
    private static final int MAGIC = 0x50565231;

    /** Ids name regions ("eu"); hosts are names or literal addresses, checked by the caller. */
    public record Endpoint(String id, String host, int port) {
        public Endpoint {
            if (id == null || !id.matches("[a-z0-9_-]{1,32}") || host == null || host.isEmpty() || host.length() > 254
                    || port < 1 || port > 65_535) throw new IllegalArgumentException("Invalid regional endpoint");
        }
    }

    /** rttMillis is -1 for an endpoint that gave no result; both values stay within 5000. */
    public record Measurement(String id, int rttMillis, int spreadMillis) {
        public Measurement {
            if (id == null || !id.matches("[a-z0-9_-]{1,32}") || rttMillis < -1 || rttMillis > 5000
                    || spreadMillis < 0 || spreadMillis > 5000) throw new IllegalArgumentException("Invalid regional measurement");
        }
    }

    /** The tickets are the claims presented to the target and, after a failure, to the fallback. */
    public record Handoff(Endpoint target, Endpoint fallback, byte[] ticket, byte[] fallbackTicket) {
        public Handoff {
            if (target == null || fallback == null || ticket == null || ticket.length == 0
                    || fallbackTicket == null || fallbackTicket.length == 0) throw new IllegalArgumentException("Invalid regional handoff");
        }
    }

    public RegionalFrame {
        if (opcode < 1 || opcode > 6) throw new IllegalArgumentException("Invalid regional opcode");
        if (payload == null || payload.length > MAX_PAYLOAD) throw new IllegalArgumentException("Invalid regional payload");
        payload = payload.clone();
    }

    public byte[] payload() { return payload.clone(); }

    public static RegionalFrame decode(byte[] bytes) {
        if (bytes.length < HEADER || bytes.length > HEADER + MAX_PAYLOAD) throw new IllegalArgumentException("Invalid regional length");
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // Only version 1 is accepted.
        if (buffer.getInt() != MAGIC || buffer.get() != 1) throw new IllegalArgumentException("Unsupported regional protocol");
        int opcode = Byte.toUnsignedInt(buffer.get());
        long nonce = buffer.getLong();
        // The payload length must account for every remaining byte.
        if (Short.toUnsignedInt(buffer.getShort()) != buffer.remaining()) throw new IllegalArgumentException("Invalid regional payload length");
        byte[] payload = new byte[buffer.remaining()];
        buffer.get(payload);
        return new RegionalFrame(opcode, nonce, payload);
    }

    public byte[] encode() {
        return ByteBuffer.allocate(HEADER + payload.length).putInt(MAGIC).put((byte) 1).put((byte) opcode)
                .putLong(nonce).putShort((short) payload.length).put(payload).array();
    }

    /**
     * Opcode 1 payload: a count byte, then per endpoint its id and host (each a length byte and
     * UTF-8) and a 2-byte port. Ids must be distinct, since measurements are matched by id.
     */
    public static List<Endpoint> endpoints(byte[] payload) {
        return read(payload, buffer -> {
            int count = Byte.toUnsignedInt(buffer.get());
            List<Endpoint> endpoints = new ArrayList<>(count);
            HashSet<String> ids = new HashSet<>();
            for (int i = 0; i < count; i++) {
                Endpoint endpoint = endpoint(buffer);
                if (!ids.add(endpoint.id())) throw new IllegalArgumentException("Duplicate regional endpoint");
                endpoints.add(endpoint);
            }
            return List.copyOf(endpoints);
        });
    }

    /**
     * Opcode 2 payload: a count byte, then per measurement its id (a length byte and UTF-8) and
     * two ints, rtt then spread.
     */
    public static byte[] measurements(List<Measurement> measurements) {
        if (measurements.size() > 255) throw new IllegalArgumentException("Too many regional measurements");
        ByteBuffer buffer = ByteBuffer.allocate(MAX_PAYLOAD).put((byte) measurements.size());
        for (Measurement measurement : measurements) {
            byte[] id = measurement.id().getBytes(StandardCharsets.UTF_8);
            if (buffer.remaining() < 1 + id.length + 8) throw new IllegalArgumentException("Regional measurements are too long");
            buffer.put((byte) id.length).put(id).putInt(measurement.rttMillis()).putInt(measurement.spreadMillis());
        }
        byte[] payload = new byte[buffer.position()];
        buffer.flip().get(payload);
        return payload;
    }

    /**
     * Opcode 3 payload: target and fallback endpoints, each laid out as in endpoints, then the
     * ticket and the fallback ticket, each a 2-byte length and its bytes.
     */
    public static Handoff handoff(byte[] payload) {
        return read(payload, buffer -> new Handoff(endpoint(buffer), endpoint(buffer),
                blob(buffer, Short.toUnsignedInt(buffer.getShort())), blob(buffer, Short.toUnsignedInt(buffer.getShort()))));
    }

    /** Opcode 5 payload: the ticket bytes themselves. */
    public static byte[] ticket(byte[] ticket) {
        if (ticket == null || ticket.length == 0 || ticket.length > MAX_PAYLOAD) throw new IllegalArgumentException("Invalid regional ticket");
        return ticket.clone();
    }

    private interface Reader<T> { T read(ByteBuffer buffer); }

    /** A short payload or trailing bytes are refused with IllegalArgumentException. */
    private static <T> T read(byte[] payload, Reader<T> reader) {
        if (payload == null || payload.length > MAX_PAYLOAD) throw new IllegalArgumentException("Invalid regional payload");
        ByteBuffer buffer = ByteBuffer.wrap(payload);
        try {
            T value = reader.read(buffer);
            if (buffer.hasRemaining()) throw new IllegalArgumentException("Trailing regional payload");
            return value;
        } catch (BufferUnderflowException exception) {
            throw new IllegalArgumentException("Truncated regional payload", exception);
        }
    }

    private static Endpoint endpoint(ByteBuffer buffer) {
        return new Endpoint(text(buffer), text(buffer), Short.toUnsignedInt(buffer.getShort()));
    }

    private static String text(ByteBuffer buffer) {
        byte[] bytes = blob(buffer, Byte.toUnsignedInt(buffer.get()));
        try {
            // Malformed UTF-8 is refused rather than replaced.
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException exception) {
            throw new IllegalArgumentException("Invalid regional text", exception);
        }
    }

    private static byte[] blob(ByteBuffer buffer, int length) {
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return bytes;
    }
}
