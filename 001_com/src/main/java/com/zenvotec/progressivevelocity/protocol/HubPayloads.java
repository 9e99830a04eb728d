/*
 * Decides which custom payload channels pass once hub mode has been negotiated. Outside that mode
 * every channel is allowed. Inside it only the brand channel, the hub control channel and a fixed
 * group of transfer, regional, menu, animation, vanish, creeper and arcade channels pass. blocked
 * is the exact negation of allowed, for callers that hold the identifier as class_2960.
 */
package com.zenvotec.progressivevelocity.protocol;

import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.resources.ResourceLocation;

public final class HubPayloads {
    /**
     * The only public identifier here, so other code can compare against the hub control channel;
     * the rest are private and only feed the allow check.
     */
    public static final ResourceLocation CONTROL = ResourceLocation.parse("norrania:hub_mode");
    private static final ResourceLocation TRANSFER = ResourceLocation.parse("progressivevelocity:transfer");
    private static final ResourceLocation REGIONAL = ResourceLocation.parse("progressivevelocity:regional");
    private static final ResourceLocation MENU = ResourceLocation.parse("progressivechat:menu");
    private static final ResourceLocation ANIMATION = ResourceLocation.parse("progressivechat:animation");
    private static final ResourceLocation VANISH_CLIENT = ResourceLocation.parse("pvanish:client");
    private static final ResourceLocation CREEPER = ResourceLocation.parse("progressivevelocity:creeperrun");
    private static final ResourceLocation CREEPER_OPEN = ResourceLocation.parse("progressivevelocity:creeper_open");
    private static final ResourceLocation BRAND = ResourceLocation.parse("minecraft:brand");
    /**
     * Set.of builds an immutable set and throws on duplicate entries when the class loads, so each
     * arcade identifier must appear once.
     */
    private static final Set<ResourceLocation> ARCADE = Set.of(
            ResourceLocation.parse("progressivevelocity:flappychicken"),
            ResourceLocation.parse("progressivevelocity:flappychicken_open"),
            ResourceLocation.parse("progressivevelocity:minecart"),
            ResourceLocation.parse("progressivevelocity:minecart_open"));

    private HubPayloads() {
    }

    /**
     * Example: with negotiatedHub false, any channel returns true, even an unlisted one; with it
     * true, minecraft:brand returns true and an unlisted channel returns false.
     */
    public static boolean allowed(boolean negotiatedHub, ResourceLocation channel) {
        return !negotiatedHub || BRAND.equals(channel) || CONTROL.equals(channel) || TRANSFER.equals(channel)
                || REGIONAL.equals(channel) || MENU.equals(channel)
                || ANIMATION.equals(channel) || VANISH_CLIENT.equals(channel)
                || CREEPER.equals(channel) || CREEPER_OPEN.equals(channel) || ARCADE.contains(channel);
    }

    public static boolean blocked(boolean negotiatedHub, class_2960 channel) {
        return !allowed(negotiatedHub, channel);
    }
}
