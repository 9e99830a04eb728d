package com.zenvotec.progressivevelocity.protocol;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.function.Supplier;

public final class HubRecipes {
    private HubRecipes() {}

    /**
     * In hub mode the normal reader is never called, and the payload is still fully consumed.
     */
    public static <T> List<T> read(boolean hub, ByteBuf payload, Supplier<List<T>> normalReader) {
        if (!hub) return normalReader.get();
        // In hub mode the whole payload is consumed and no recipes are exposed.
        payload.skipBytes(payload.readableBytes());
        return List.of();
    }
}
