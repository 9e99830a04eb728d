/*
 * Drives a client through ClientHarness. join opens a connection and can negotiate hub mode first,
 * and lease plays a proxy payload on ClientControl.CHANNEL and collects the client's replies. The
 * tests follow the handshake: each offer gets a hello with a fresh nonce, and only a client frame
 * built from the latest hello verifies. They then check that a verified observer cannot dig, use,
 * interact or attack and hears none of its own sounds until a new login ends the lease. An offer
 * gets no hello on port 25566 or without negotiation.
 */
package com.zenvotec.pvanish.client;

import static com.zenvotec.progressivevelocity.client.ClientHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zenvotec.progressivevelocity.client.ClientHarness;
import com.zenvotec.progressivevelocity.protocol.HubPayloads;
import com.zenvotec.pvanish.protocol.VanishCodec;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2817;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_636;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.peer.StandInProxy;

/** The pvanish client lease on Fabric's client (LeaseClientForgeTest: on Forge's). */
class LeaseClientTest {
    /**
     * One instance serves every test method of this class and of LeaseClientForgeTest.
     */
    static final StandInProxy PROXY = new StandInProxy();
    static final class_3414 HURT = new class_3414(new class_2960("entity.player.hurt"));
    Minecraft client;
    Connection connection;
    UUID me;

    /** Joins 203.0.113.1:port; with negotiate, the login's hub-mode SET (hub) comes first. */
    void join(int port, boolean negotiate) throws Exception {
        // client, connection and me are replaced on every call, so later helpers act on the newest
        // join.
        client = startClient();
        me = client.getUser().getProfileId();
        connection = open(client, new InetSocketAddress("203.0.113.1", port), new ServerData("Hub", "203.0.113.1:" + port, false));
        // Negotiation has to happen before ClientHarness.join; a join without it gets no hello for
        // an offer, as the first test shows.
        if (negotiate) negotiate(connection, true);
        ClientHarness.join(client, connection, me);
    }

    /** The proxy's payload arrives on pvanish:client; what the client sent back on it. */
    List<byte[]> lease(byte[] payload) {
        play(client, connection, ClientControl.CHANNEL.toString(), payload);
        return payloads(connection, ClientControl.CHANNEL.toString());
    }

    void observe() throws Exception {
        join(25565, true);
        // The first reply to the offer is the hello; a client frame built from it with 1, 1 makes
        // the client a verified, silent observer, as the first test checks, and the client sends
        // nothing back.
        assertEquals(List.of(), lease(PROXY.client(lease(PROXY.offer(me)).get(0), 1, 1)));
    }

    @Test
    void offerGetsHelloAndClientFrameSetsTheLease() throws Exception {
        join(25565, true);
        // Two offers give two hellos with different nonces, and only the later one counts, so a
        // frame built from first leaves the client unverified.
        byte[] first = lease(PROXY.offer(me)).get(0), hello = lease(PROXY.offer(me)).get(0);
        assertEquals(me, VanishCodec.hello(hello).player());
        assertNotEquals(VanishCodec.hello(first).nonce(), VanishCodec.hello(hello).nonce());
        assertTrue(ClientControl.pending());
        assertFalse(ClientControl.verified());
        assertEquals(List.of(), lease(PROXY.client(first, 1, 1))); // the earlier nonce
        assertFalse(ClientControl.verified());
        assertEquals(List.of(), lease(PROXY.client(hello, 1, 1)));
        assertTrue(ClientControl.verified() && ClientControl.observer() && ClientControl.silent(me));

        join(25566, true); // not a listed port
        assertEquals(List.of(), lease(PROXY.offer(me)));
        join(25565, false); // no bridge confirmed
        assertEquals(List.of(), lease(PROXY.offer(me)));
        assertFalse(ClientControl.pending());
    }

    @Test
    void observerCannotActAndOwnSoundsAreMuted() throws Exception {
        observe();
        // Digging must return false, and the five other actions must send no packet.
        var mode = (class_636) client.f_91072_;
        var player = client.f_91074_;
        assertFalse(mode.startDestroyBlock(BlockPos.ZERO, Direction.UP) || mode.continueDestroyBlock(BlockPos.ZERO, Direction.UP));
        mode.useItem(player, InteractionHand.MAIN_HAND);
        mode.useItemOn(player, InteractionHand.MAIN_HAND, BlockPos.ZERO);
        mode.interact(player, player, InteractionHand.MAIN_HAND);
        mode.interactAt(player, player, Vec3.ZERO, InteractionHand.MAIN_HAND);
        mode.attack(player, player);
        assertEquals(List.of(), connection.drainSent());
        player.playSound(HURT, 1f, 1f);
        // The observer's own HURT sound is not recorded in played.
        assertEquals(List.of(), client.f_91073_.played);

        connection.deliver(new ClientboundLoginPacket(2, false)); // a new login ends the lease
        // runAllTasks runs the client's queued work, so the new login is handled before digging
        // and the sound are tried again.
        client.runAllTasks();
        assertTrue(client.f_91072_.startDestroyBlock(BlockPos.ZERO, Direction.UP));
        client.f_91074_.playSound(HURT, 1f, 1f);
        assertEquals(1, client.f_91073_.played.size());
    }

    @Test
    void leaseChannelPassesTheHubFilterWhilePending() throws Exception {
        join(25565, true);
        // The loader's hook is in HubPayloads (its effect alone is not seen while the allowlist names the channel).
        assertTrue(Arrays.stream(HubPayloads.class.getDeclaredMethods()).anyMatch(m -> m.getName().endsWith("pvanish$hello")));
        assertEquals(1, lease(PROXY.offer(me)).size());
        for (String channel : List.of("pvanish:client", "other:channel"))
            connection.send(new class_2817(ResourceLocation.parse(channel), buffer(new byte[] {1})));
        var sent = connection.drainSent();
        assertEquals(1, sent.size());
        assertEquals(ClientControl.CHANNEL, ((ServerboundCustomPayloadPacket) sent.get(0)).getIdentifier());
    }
}
