/*
 * Checks on Fabric's client that a text display naming a player is drawn above that player, and
 * that marked display texts and team prefixes animate from a catalog the server delivers. The
 * static fields hold one client and connection for all helpers: join fills them, spawn adds
 * entities with ids counting up from 100, deliver and sent carry payloads in and out on named
 * channels, and render collects what a draw produces. The animation test needs a fixed order: the
 * pvanish:client exchange, a tick for the chat's HELLO, then begin, definitions and commit under
 * that HELLO's nonce, and only after that the marked entities and the permissions.
 */
package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.ClientHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.zenvotec.progressivevelocity.mixin.TextDisplayDataAccessor;
import com.zenvotec.progressivevelocity.protocol.AnimationPermissions;
import com.zenvotec.progressivevelocity.protocol.AnimationWire;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_8113;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

import standin.peer.StandInProxy;

/** Nameplate labels and animated nameplates on Fabric's client; join() is the hub connection the other name tests use too. */
class NameplateTest {
    static Minecraft mc;
    static Connection connection;
    /**
     * Counts up with each spawn and is not reset between tests, so every spawned entity gets a
     * distinct id.
     */
    static int ids = 100;

    /** Joins 203.0.113.1:25565: the login's hub-mode SET (hub or normal world) is acknowledged, then play starts. */
    static void join(boolean hub) throws Exception {
        mc = startClient();
        connection = open(mc, "203.0.113.1", 25565);
        // negotiate answers the hub-mode SET with the given flag before the play join, and the two
        // assertions below check the result.
        negotiate(connection, hub);
        ClientHarness.join(mc, connection, mc.getUser().getProfileId());
        assertTrue(NetworkAccess.active());
        assertEquals(hub, HubControl.isHubWorld());
    }

    /** A player or display the server has spawned at x y z. */
    static <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.moveTo(x, y, z, 0, 0);
        // The entity is placed before it is added, so it appears at x y z at once.
        mc.f_91073_.addEntity(ids++, entity);
        return entity;
    }

    static class_1657 player(String name, double x, double y, double z) {
        return spawn(new class_1657(mc.f_91073_, new GameProfile(UUID.randomUUID(), name)), x, y, z);
    }

    static class_8113.class_8123 label(double x, double y, double z, Component text) {
        var label = spawn(new class_8113.class_8123(class_1299.field_42457, mc.f_91073_), x, y, z);
        // Sets the display's text through the data key exposed by the mixin accessor.
        label.getEntityData().set(TextDisplayDataAccessor.progressivevelocity$text(), text);
        return label;
    }

    static void deliver(String channel, byte[] payload) {
        play(mc, connection, channel, payload);
    }

    /** The last payload the client sent on channel since the last look. */
    static byte[] sent(String channel) {
        List<byte[]> sent = payloads(connection, channel);
        // Returns null when nothing was sent on the channel.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /** What rendering the entity draws, seen from a camera at the origin. */
    static List<MultiBufferSource.Drawn> render(Entity entity) {
        var buffers = new MultiBufferSource.BufferSource();
        // Rendered at its own coordinates with an empty pose stack and partial tick 1, so the
        // drawn coordinates are world coordinates seen from the origin.
        mc.m_91290_().render(entity, entity.getX(), entity.getY(), entity.getZ(), 0, 1, new PoseStack(), buffers, 0);
        // Flushes the batch so that drawn() includes everything queued.
        buffers.endBatch();
        return buffers.drawn();
    }

    @Test
    void labelIsDrawnAboveThePlayerItNames() throws Exception {
        join(true);
        var steve = player("Steve", 10, 64, 10);
        var label = label(10.5, 63, 10, Component.literal("Nick"));
        // The custom name pvanish:nametag followed by Steve's UUID ties the label to him.
        label.setCustomName(Component.literal("pvanish:nametag:" + steve.getUUID()));
        var drawn = render(label).get(0);
        assertEquals("Nick", drawn.text());
        // Centred on Steve's x of 10 rather than on the label's own 10.5.
        assertEquals(10, (drawn.x1() + drawn.x2()) / 2, 1e-4);
        // The top sits at Steve's 64 plus 1.8 plus 0.35, that is 66.15, instead of the label's own
        // 63.
        assertEquals(64 + 1.8 + 0.35, drawn.y2(), 1e-4);
        label.setCustomName(Component.literal("pvanish:nametag:" + UUID.randomUUID())); // nobody here: left in place
        assertEquals(63, render(label).get(0).y2(), 1e-4);
    }

    @Test
    void markedDisplayTextAndRankLabelAnimateFromTheCatalog() throws Exception {
        join(true);
        var proxy = new StandInProxy();
        // The offer for this client's profile, followed by the proxy's reply to what the client
        // sent back, completes the pvanish:client exchange.
        deliver("pvanish:client", proxy.offer(mc.getUser().getProfileId()));
        deliver("pvanish:client", proxy.client(sent("pvanish:client"), 0, 0));
        mc.tick(); // the chat offers its HELLO
        String channel = "progressivechat:animation";
        // The nonce comes from the HELLO just sent and is repeated in every catalog message; the
        // revision is new.
        UUID nonce = AnimationWire.decode(sent(channel)).nonce(), revision = UUID.randomUUID();
        // begin opens the revision, then come the wave definition with one frame "A" and the
        // rank-vip definition with a red and a blue VIP, and commit closes it.
        deliver(channel, AnimationWire.encode(AnimationWire.begin(nonce, revision, 2)));
        deliver(channel, AnimationWire.encode(AnimationWire.definition(nonce, revision, "wave", 50, List.of("\"A\""))));
        deliver(channel, AnimationWire.encode(AnimationWire.definition(nonce, revision, "rank-vip", 50,
                List.of("{\"text\":\"VIP\",\"color\":\"red\"}", "{\"text\":\"VIP\",\"color\":\"blue\"}"))));
        deliver(channel, AnimationWire.encode(AnimationWire.commit(nonce, revision)));

        // The insertion built from the nonce and the name wave marks this display text for
        // animation.
        var label = label(0, 64, 0, Component.literal("x").setStyle(Style.EMPTY.withInsertion("progressivechat-animation/1/" + nonce + "/wave")));
        // One tick replaces the text x with the wave's only frame.
        label.tick();
        assertEquals("A", label.getEntityData().get(TextDisplayDataAccessor.progressivevelocity$text()).getString());

        var steve = player("Steve", 0, 0, 5);
        var board = mc.f_91073_.getScoreboard();
        // Steve's team prefix VIP makes his display name read VIPSteve.
        board.addPlayerToTeam("Steve", board.addPlayerTeam("vip"));
        board.getPlayerTeam("vip").setPlayerPrefix(Component.literal("VIP"));
        // The permission snapshot carries the same nonce and gives Steve's UUID the value 2.
        deliver(channel, AnimationPermissions.encode(new AnimationPermissions.Snapshot(nonce, Map.of(steve.getUUID().toString(), 2))));
        Set<Component> shown = new HashSet<>();
        // Twelve samples 25 ms apart span about 300 ms; every one reads VIPSteve as plain text,
        // while the set keeps components that differ in style.
        for (int i = 0; i < 12; i++, Thread.sleep(25)) shown.add(steve.getDisplayName());
        assertEquals(List.of("VIPSteve"), shown.stream().map(Component::getString).distinct().toList());
        assertEquals(2, shown.size()); // red and blue VIP
    }
}
