package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.protocol.GlowFrame;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Per-player glow colors received from the hub connection. */
public final class HubGlow {
    public static final ResourceLocation CHANNEL = new ResourceLocation("norrania:glow");
    /**
     * received holds System.nanoTime() at storage; entries older than 15 s are treated as gone.
     */
    private record State(GlowFrame frame, long received) {}
    private static final Map<UUID, State> states = new HashMap<>();
    private static ClientPacketListener owner;

    private HubGlow() {}

    /** Accepts one size-bounded glow frame from the current permitted connection. */
    public static void receive(ClientPacketListener listener, FriendlyByteBuf payload) {
        // Only frames of 33 to 65 bytes from a permitted connection are decoded, and undecodable
        // frames are dropped before the client thread is involved.
        if (!NetworkAccess.permits(listener.m_104910_())
                || payload.readableBytes() < 33
                || payload.readableBytes() > 65) return;
        var encoded = new byte[payload.readableBytes()];
        payload.getBytes(payload.readerIndex(), encoded);
        GlowFrame frame;
        try { frame = GlowFrame.decode(encoded); } catch (IllegalArgumentException invalid) { return; }
        Minecraft.m_91087_().execute(() -> {
            if (Minecraft.m_91087_().m_91403_() != listener || !NetworkAccess.permits(listener.m_104910_())
                    || !(listener instanceof HubWorld world) || !world.norrania$isHub()) return;
            // A new listener starts without any stored states.
            if (owner != listener) { states.clear(); owner = listener; }
            if (!frame.enabled()) { states.remove(frame.player()); return; }
            var now = System.nanoTime();
            // Once the map is full, stale entries are pruned; new players are dropped while it stays full.
            if (states.size() >= 1024) states.entrySet().removeIf(state -> now - state.getValue().received() > 15_000_000_000L);
            // A player who is already stored is always refreshed, even when the map is full.
            if (states.size() < 1024 || states.containsKey(frame.player())) states.put(frame.player(), new State(frame, now));
        });
    }

    /** Returns the animated glow color for the entity in the hub, or null. */
    public static Integer color(Entity entity) {
        var minecraft = Minecraft.m_91087_();
        if (owner == null || minecraft.m_91403_() != owner || entity.m_9236_() != minecraft.f_91073_
                || !NetworkAccess.permits(owner.m_104910_()) || !HubControl.isHubWorld()) return null;
        var state = states.get(entity.m_20148_());
        if (state == null) return null;
        var now = System.nanoTime();
        // Expired entries are removed lazily here, 15,000,000,000 ns after they were received.
        if (now - state.received() > 15_000_000_000L) { states.remove(entity.m_20148_()); return null; }
        // The color animates against nanoTime in seconds.
        return state.frame().color(now / 1e9D);
    }

    /** Drops all stored states when their connection closes. */
    public static void close(Connection connection) {
        // The clear runs on the client thread, in order with the receive tasks that fill the map.
        Minecraft.m_91087_().execute(() -> {
            if (owner != null && owner.m_104910_() == connection) { states.clear(); owner = null; }
        });
    }
}
