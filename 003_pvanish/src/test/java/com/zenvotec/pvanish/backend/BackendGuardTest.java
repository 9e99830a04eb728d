/*
 * Runs the pvanish backend guard in a server and plays the proxy's part. Signed challenges and
 * leases go in on BackendGuard.CHANNEL and nicknames on BackendGuard.NICKNAMES, and the guard's
 * replies are read from each player's drained packets. Before each test a properties file is
 * written and a server started; players join with random UUIDs, and a lease first completes the
 * challenge-hello handshake if the proxy holds no nonce for that player. Visibility is judged by
 * replaying every packet a player was sent into a tab list, by chunk-map tracking, and by
 * command-source and selector lookups.
 */
package com.zenvotec.pvanish.backend;

import static net.minecraft.network.protocol.game.ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.zenvotec.pvanish.protocol.BackendMetrics;
import com.zenvotec.pvanish.protocol.VanishCodec;
import com.zenvotec.pvanish.protocol.VanishEntry;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerConnectionListener;
import net.minecraft.world.InteractionHand;
import net.norrania.utilities.NetworkVanish;

import org.junit.jupiter.api.*;

import standin.Host;
import standin.Launcher;
import standin.peer.StandInProxy;

/** The backend guard on the Fabric server: the proxy's frames arrive as plugin messages through handleCustomPayload. */
@Tag("server")
class BackendGuardTest {
    static final class_2960 BACKEND = BackendGuard.CHANNEL;
    /**
     * JUnit creates a new test instance for each method, so every test gets its own proxy.
     */
    final StandInProxy proxy = new StandInProxy();
    /**
     * Every packet drained by sent is kept here per player, so tab can replay all of them even
     * after other checks have drained the connection.
     */
    final Map<class_3222, List<Object>> history = new HashMap<>();
    MinecraftServer server;
    ServerConnectionListener listener;

    /**
     * BackendGuardForgeTest overrides this with ./config.
     */
    Path config() { return FabricLoader.getInstance().getConfigDir(); }

    @BeforeEach
    void start() throws Exception { start(""); }

    void start(String settings) throws Exception {
        Host.current().start();
        // The file is written before the server is built, with enabled=true always first and any
        // test settings after it.
        Files.writeString(Files.createDirectories(config()).resolve("pvanish-server.properties"), "enabled=true\n" + settings);
        server = new MinecraftServer(true);
        server.startServer();
        listener = new ServerConnectionListener(server);
    }

    @AfterEach
    void stop() {
        server.stopServer();
        // The check comes after the stop, so failures during shutdown also count.
        assertEquals(List.of(), Launcher.mixinFailures());
    }

    class_3222 join(String name) {
        // Each join gets a random UUID, so two joins with the same name still differ.
        var player = new class_3222(server, server.overworld(), new GameProfile(UUID.randomUUID(), name));
        server.getPlayerList().placeNewPlayer(listener.accept(new InetSocketAddress("127.0.0.1", 40000)), player);
        return player;
    }

    void deliver(class_3222 player, class_2960 channel, byte[] data) {
        player.field_13987.connection.deliver(new class_2817(channel, new class_2540(Unpooled.wrappedBuffer(data))));
    }

    /** Sent to the player since the last call. */
    List<Object> sent(class_3222 player) {
        var sent = player.field_13987.connection.drainSent();
        // computeIfAbsent starts the player's list on first use; the drained packets are both
        // returned and appended.
        history.computeIfAbsent(player, key -> new ArrayList<>()).addAll(sent);
        return sent;
    }

    static List<byte[]> payloads(List<Object> sent, class_2960 channel) {
        // ByteBufUtil.getBytes copies the readable bytes without moving the reader index.
        return sent.stream().filter(packet -> packet instanceof class_2658 payload && payload.method_11456().equals(channel))
                .map(packet -> ByteBufUtil.getBytes(((class_2658) packet).method_11458())).toList();
    }

    /** The player's tab list after all that was sent to it. */
    Set<UUID> tab(class_3222 player) {
        // sent runs first so the history holds the newest packets and history.get never returns
        // null.
        sent(player);
        var tab = new HashSet<UUID>();
        // Packets replay in send order, so a class_7828 removal cancels an earlier add, and a
        // later class_2703 brings the id back, as when a level goes from 2 back to 0.
        for (Object packet : history.get(player)) {
            if (packet instanceof class_2703 add) add.method_46329().forEach(entry -> tab.add(entry.comp_1106()));
            if (packet instanceof class_7828 remove) tab.removeAll(remove.profileIds());
        }
        return tab;
    }

    Set<class_3222> seenBy(class_1297 entity) { return server.overworld().getChunkSource().chunkMap.seenBy(entity); }

    List<byte[]> hello(class_3222 player) {
        deliver(player, BACKEND, proxy.challenge(player.getUUID()));
        return payloads(sent(player), BACKEND);
    }

    /** Each entry's player gets the lease on its own connection, after a handshake. */
    void lease(int flags, VanishEntry... entries) {
        for (VanishEntry entry : entries) {
            var player = server.getPlayerList().getPlayer(entry.player());
            // A player with no nonce on the proxy gets a handshake first; hello drains that reply,
            // so the next BACKEND payload is the answer to the lease.
            if (proxy.nonce(entry.player()) == null) hello(player);
            // Every player named in entries must be online, and each one receives the full entry
            // list.
            deliver(player, BACKEND, proxy.lease(entry.player(), flags, entries));
        }
    }

    class_3222[] trio() {
        class_3222 alice = join("Alice"), bob = join("Bob"), carol = join("Carol");
        // This makes Alice hidden from Bob but still shown to Carol, as the hidden-player test
        // checks.
        lease(0, proxy.entry(alice.getUUID(), 2, 0), proxy.entry(bob.getUUID(), 0, 0), proxy.entry(carol.getUUID(), 0, 2));
        return new class_3222[] { alice, bob, carol };
    }

    class_3222 nicknamed(String name, String nickname) {
        class_3222 player = join(name);
        lease(0, proxy.entry(player.getUUID(), 0, 0));
        // The component text matches the nickname; the rename test shows that a mismatched
        // component undoes it.
        deliver(player, BackendGuard.NICKNAMES, proxy.nickname(player.getUUID(), nickname, "{\"text\":\"" + nickname + "\"}"));
        return player;
    }

    @Test
    void signedChallengeGetsHelloWithItsNonce() throws Exception {
        class_3222 alice = join("Alice"), bob = join("Bob");
        byte[] first = proxy.challenge(alice.getUUID());
        // The nonce is read after the first challenge, and the hello must carry it even though a
        // second challenge follows.
        UUID nonce = proxy.nonce(alice.getUUID());
        byte[] second = proxy.challenge(alice.getUUID());
        // Verifying once first keeps a cold signature check from using up the 100 ms.
        VanishCodec.verifyProxyChallenge(first, VanishCodec.networkKey(), System.currentTimeMillis());
        deliver(alice, BACKEND, first);
        deliver(alice, BACKEND, second);
        var hello = payloads(sent(alice), BACKEND);
        assertEquals(1, hello.size(), "a second challenge within 100 ms gets nothing");
        assertEquals(37, hello.get(0).length);
        assertEquals(new VanishCodec.Hello(alice.getUUID(), nonce), VanishCodec.hello(hello.get(0)));
        // Bob's connection gets a challenge naming Alice, then a tampered one for himself, and
        // neither is answered.
        deliver(bob, BACKEND, proxy.challenge(alice.getUUID()));
        // Each 110 ms pause steps past the 100 ms window, so the final valid challenge on Bob's
        // connection is answered.
        Thread.sleep(110);
        deliver(bob, BACKEND, StandInProxy.tampered(proxy.challenge(bob.getUUID())));
        assertEquals(List.of(), payloads(sent(bob), BACKEND));
        Thread.sleep(110);
        assertEquals(1, hello(bob).size());
    }

    @Test
    void leasesAreAcknowledgedAndTheirLevelsHideAndShow() throws Exception {
        class_3222 alice = join("Alice"), bob = join("Bob");
        VanishEntry bobEntry = proxy.entry(bob.getUUID(), 0, 0);
        for (int level : new int[] { 0, 2, 0 }) {
            lease(0, proxy.entry(alice.getUUID(), level, 0), bobEntry);
            // hello inside lease already drained the handshake reply, so the first BACKEND payload
            // here is this round's ack.
            VanishCodec.Ack ack = VanishCodec.ack(payloads(sent(alice), BACKEND).get(0));
            assertEquals(List.of(alice.getUUID(), proxy.nonce(alice.getUUID())), List.of(ack.player(), ack.nonce()));
            // Levels 0, 2, 0 show Alice to Bob, hide her, then show her again, while Alice sees
            // Bob every time.
            assertEquals(level == 0, tab(bob).contains(alice.getUUID()));
            assertEquals(level == 0, seenBy(alice).contains(bob));
            assertTrue(tab(alice).contains(bob.getUUID()) && seenBy(bob).contains(alice));
            Thread.sleep(110);
        }
    }

    @Test
    void unverifiedPlayerIsQuarantinedThenKicked() throws Exception {
        class_3222 alice = join("Alice");
        lease(0, proxy.entry(alice.getUUID(), 0, 0));
        long joined = System.currentTimeMillis();
        class_3222 carol = join("Carol");
        BlockPos pos = new BlockPos(1, 0, 0);
        server.overworld().setBlock(pos, "stone");
        carol.field_13987.handlePlayerAction(new class_2846(START_DESTROY_BLOCK, pos, Direction.UP, 1));
        assertEquals("stone", server.overworld().getBlock(pos));
        assertTrue(BackendGuard.observer(carol));
        // Carol has no lease, so she is an observer, and she and Alice are hidden from each other
        // in both directions.
        assertFalse(tab(alice).contains(carol.getUUID()) || seenBy(carol).contains(alice) || tab(carol).contains(alice.getUUID()));
        server.tickServer();
        // A tick right after she joins does not disconnect her.
        assertTrue(carol.field_13987.connection.isConnected());
        // The ledger reads the wall clock: one real wait, on Fabric.
        if (!Launcher.loader().equals("fabric")) return;
        // Sleeps until 10,050 ms have passed since joined, which was taken just before Carol
        // joined.
        Thread.sleep(10_050 - (System.currentTimeMillis() - joined));
        server.tickServer();
        server.tickServer();
        assertNotNull(carol.field_13987.connection.getDisconnectedReason());
        assertEquals(List.of(alice), server.getPlayerList().getPlayers());
        // Ten seconds of ticks make a TPS window, so the next ack comes with metrics.
        lease(0, proxy.entry(alice.getUUID(), 0, 0));
        assertEquals(alice.getUUID(), BackendMetrics.decode(payloads(sent(alice), new class_2960("progressivetab", "metrics")).get(0)).player());
    }

    /** Legacy mode; a vanilla-joined player who vanishes leaves the others' tab lists (was kept). */
    @Test
    void legacyPlayersStayVisibleUntilTheyVanish() throws Exception {
        // Rewrites the properties and builds the server again with proxy verification off.
        start("require-proxy-verification=false\n");
        class_3222 alice = join("Alice"), bob = join("Bob");
        // With verification off, a player who joined without a lease is visible and is not an
        // observer.
        assertTrue(tab(bob).contains(alice.getUUID()) && seenBy(alice).contains(bob) && !BackendGuard.observer(alice));
        lease(0, proxy.entry(alice.getUUID(), 2, 0));
        assertFalse(tab(bob).contains(alice.getUUID()) || seenBy(alice).contains(bob));
    }

    @Test
    void vanishedPlayerIsHiddenFromViewersWithoutClearance() {
        class_3222[] p = trio();
        class_3222 alice = p[0];
        server.getPlayerList().broadcastChatMessage(class_2561.method_43470("hi"), alice);
        var step = new class_3414(new class_2960("minecraft", "step"));
        alice.playSound(step, 1, 1);
        // Alice's step sound is played both from her and through the world with a null first
        // argument.
        server.overworld().playSound(null, alice, step, 1, 1);
        for (class_3222 viewer : List.of(p[1], p[2])) {
            // Carol has clearance from trio and Bob does not, so each check below must equal this
            // value.
            boolean cleared = viewer == p[2];
            // tab still counts these packets afterwards, because sent added them to history.
            List<Object> sent = sent(viewer);
            assertEquals(cleared, sent.stream().anyMatch(packet -> packet instanceof class_7438 chat && chat.sender().equals(alice.getUUID())));
            assertFalse(sent.stream().anyMatch(packet -> packet instanceof class_2765), "a vanished player is silent");
            assertEquals(cleared, tab(viewer).contains(alice.getUUID()));
            assertEquals(cleared, seenBy(alice).contains(viewer));
            // The command source's online names and the @a selector must also leave Alice out for
            // Bob.
            assertEquals(cleared, class_2168.of(viewer).getOnlinePlayerNames().contains("Alice"));
            assertEquals(cleared, class_2300.parse("@a").findPlayers(class_2168.of(viewer)).contains(alice));
        }
    }

    @Test
    void observerCannotPickUpDamageClickPlaceOrDig() {
        class_3222 alice = join("Alice"), bob = join("Bob");
        lease(1, proxy.entry(alice.getUUID(), 2, 0), proxy.entry(bob.getUUID(), 0, 0));
        bob.moveTo(100, 0, 100, 0f, 0f);
        // The item is spawned where Alice stands, so the tick below gives her the chance to pick
        // it up.
        class_1542 item = new class_1542(server.overworld(), alice.getX(), alice.getY(), alice.getZ(), "stone", 1);
        server.overworld().addFreshEntity(item);
        BlockPos dig = new BlockPos(1, 0, 0), place = new BlockPos(2, 0, 0);
        server.overworld().setBlock(dig, "stone");
        alice.openMenu(new class_1703(1));
        alice.field_13987.handleContainerClick(new class_2813(1, 0, 3));
        alice.field_13987.handleUseItemOn(new class_2885(InteractionHand.MAIN_HAND, place, 7));
        alice.field_13987.handlePlayerAction(new class_2846(START_DESTROY_BLOCK, dig, Direction.UP, 8));
        server.tickServer();
        // The refused dig is still acknowledged with its sequence 8.
        assertTrue(sent(alice).stream().anyMatch(packet -> packet instanceof ClientboundBlockChangedAckPacket ack && ack.sequence() == 8));
        // Alice holds no stone, and the item is still in the world.
        assertEquals(List.of(0, false), List.of(alice.method_31548().count("stone"), item.isRemoved()));
        assertFalse(alice.hurt(new class_1282(bob), 2) || bob.hurt(new class_1282(alice), 2));
        assertEquals(List.of(), alice.field_7512.clickedSlots());
        assertEquals(Arrays.asList(null, "stone"), Arrays.asList(server.overworld().getBlock(place), server.overworld().getBlock(dig)));
    }

    @Test
    void frozenPlayerIsHeldAtTheAnchor() {
        class_3222 alice = join("Alice");
        // This position and rotation are what the freezing lease (the extra true argument) holds
        // her to, and the final check expects exactly them.
        alice.moveTo(5, 64, 5, 10f, 20f);
        hello(alice);
        deliver(alice, BACKEND, proxy.lease(alice.getUUID(), 0, true, proxy.entry(alice.getUUID(), 0, 0)));
        assertEquals(46, payloads(sent(alice), BACKEND).get(0).length);
        // A client move to 9, 64, 9 is answered with a position packet instead of being accepted.
        alice.field_13987.handleMovePlayer(class_2828.posRot(9, 64, 9, 0f, 0f));
        assertTrue(sent(alice).stream().anyMatch(packet -> packet instanceof ClientboundPlayerPositionPacket));
        // Even a server-side moveTo to 7, 70, 7 is undone by the next tick, rotation included.
        alice.moveTo(7, 70, 7, 0f, 0f);
        server.tickServer();
        assertEquals(List.of(5.0, 64.0, 5.0, 10f, 20f), List.of(alice.getX(), alice.getY(), alice.getZ(), alice.getYRot(), alice.getXRot()));
    }

    @Test
    void signedNicknameRenamesUntilAComponentDisagrees() throws Exception {
        class_3222 bob = nicknamed("Bob", "Bobby");
        assertEquals(List.of("Bobby", "Bobby"), List.of(bob.getName().getString(), bob.getDisplayName().getString()));
        assertSame(bob, server.getPlayerList().getPlayerByName("Bobby"));
        Thread.sleep(110);
        // The nickname is the same, but the component says Robert, so the rename is dropped and
        // the name is Bob again.
        deliver(bob, BackendGuard.NICKNAMES, proxy.nickname(bob.getUUID(), "Bobby", "{\"text\":\"Robert\"}"));
        assertEquals("Bob", bob.getName().getString());
        assertNull(server.getPlayerList().getPlayerByName("Bobby"));
    }

    @Test
    void nicknamedPlayerGetsANameplateAboveTheHead() {
        class_3222 bob = nicknamed("Bob", "Bobby");
        bob.moveTo(3, 64, 3, 0f, 0f);
        server.tickServer();
        class_1297 label = server.overworld().getEntities().stream()
                .filter(entity -> entity instanceof class_8113.class_8123).findFirst().orElseThrow();
        assertEquals("pvanish:nametag:" + bob.getUUID(), label.getCustomName().getString());
        assertFalse(label.isCustomNameVisible());
        // For Bob at y 64, the label sits at 64 plus his box height plus 0.35, with x and z both
        // 3.
        assertEquals(List.of(3.0, bob.getY() + bob.getBbHeight() + 0.35, 3.0), List.of(label.getX(), label.getY(), label.getZ()));
    }

    @Test
    void networkVanishAnswersFromTheGuard() {
        class_3222[] p = trio();
        // setPlayer is asked to vanish Bob, yet isVanished still answers false for him, so the
        // guard's state decides.
        NetworkVanish.setPlayer(p[1].getUUID(), true);
        assertEquals(List.of(true, false), List.of(NetworkVanish.isVanished(p[0].getUUID()), NetworkVanish.isVanished(p[1].getUUID())));
        // hiddenFrom follows trio: Alice is hidden from Bob but not from Carol, who has clearance.
        assertEquals(List.of(true, false), List.of(NetworkVanish.hiddenFrom(p[1], p[0].getUUID()), NetworkVanish.hiddenFrom(p[2], p[0].getUUID())));
        server.stopServer();
        assertFalse(NetworkVanish.isVanished(p[1].getUUID()), "its own state was left alone");
    }
}
