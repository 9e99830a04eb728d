package com.zenvotec.progressivevelocity.protocol;

import java.util.function.Supplier;

import net.minecraft.core.IdMap;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.chunk.PalettedContainer;

public final class HubPalettes {
    private HubPalettes() {}

    /**
     * Reads a section into the original container, or in hub mode into a fresh container
     * backed by the vanilla id map.
     */
    public static <T> PalettedContainer<T> read(boolean hub, PalettedContainer<T> original,
            Supplier<IdMap<T>> vanilla, T empty, FriendlyByteBuf buffer) {
        // In hub mode the original is left untouched. Callers must keep the returned container,
        // not the one passed in.
        PalettedContainer<T> result = hub
                ? new PalettedContainer<>(vanilla.get(), empty, PalettedContainer.Strategy.f_188137_)
                : original;
        result.m_63118_(buffer);
        return result;
    }
}
