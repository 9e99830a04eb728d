package com.zenvotec.pvanish.backend;

import io.netty.buffer.ByteBuf;

/** Copies a custom payload out of its packet buffer, so handlers never hold the buffer. */
public final class PayloadReader {
    private PayloadReader() {
    }

    /**
     * Copies the readable bytes without moving the reader index. More than limit bytes throw
     * IllegalArgumentException and nothing is copied.
     */
    public static byte[] copy(ByteBuf data, int limit) {
        if (data.readableBytes() > limit) throw new IllegalArgumentException("Payload too large");
        byte[] bytes = new byte[data.readableBytes()];
        data.getBytes(data.readerIndex(), bytes);
        return bytes;
    }
}
