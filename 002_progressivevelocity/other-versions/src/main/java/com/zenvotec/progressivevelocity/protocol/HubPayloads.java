package com.zenvotec.progressivevelocity.protocol;

import net.minecraft.resources.ResourceLocation;

public final class HubPayloads {
    public static final ResourceLocation CONTROL = ResourceLocation.parse(ModeFrame.CHANNEL);
    private static final ResourceLocation BRAND = ResourceLocation.parse("minecraft:brand");

    private HubPayloads() {
    }

    /** In negotiated hub mode only the brand and hub control channels pass. */
    public static boolean allowed(boolean negotiatedHub, ResourceLocation channel) {
        // Outside hub mode every channel passes. In hub mode every other channel, including
        // register, is dropped.
        return !negotiatedHub || BRAND.equals(channel) || CONTROL.equals(channel);
    }
}
