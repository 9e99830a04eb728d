package com.zenvotec.pvanish.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.zenvotec.progressivevelocity.protocol.HubPayloads;
import com.zenvotec.progressivevelocity.protocol.ModeFrame;
import com.zenvotec.pvanish.protocol.VanishCodec;

import io.netty.buffer.Unpooled;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2535;
import net.minecraft.class_2658;
import net.minecraft.class_2817;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_635;
import net.minecraft.class_636;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.login.ClientboundCustomQueryPacket;
import net.minecraft.network.protocol.login.ClientboundGameProfilePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Host;
import standin.peer.StandInProxy;

/** P1–P3 on Fabric's client (LeaseClientForgeTest: on Forge's). */
class LeaseClientTest {
    static final StandInProxy PROXY = new StandInProxy();
    static final class_3414 HURT = new class_3414(new class_2960("entity.player.hurt"));
    Minecraft client;
    Connection connection;
    UUID me;

    /** Joins 203.0.113.1:port; with negotiate, the login's hub-mode SET (hub) comes first. */
    void join(int port, boolean negotiate) throws Exception {
        Host.current().start();
        client = Minecraft.create(Files.createTempDirectory("client").toFile());
        me = client.getUser().getProfileId();
        connection = Connection.connectToServer(new InetSocketAddress("203.0.113.1", port), false);
        connection.setListener(new class_635((class_2535) connection, client,
                new ServerData("Hub", "203.0.113.1:" + port, false), null, false, null, status -> {}));
        if (negotiate) connection.deliver(new ClientboundCustomQueryPacket(1, HubPayloads.CONTROL,
                buffer(new ModeFrame(ModeFrame.SET_MODE, true, 1).encode())));
        connection.deliver(new ClientboundGameProfilePacket(new GameProfile(me, "Player")));
        connection.deliver(new ClientboundLoginPacket(1, false));
        client.runAllTasks();
        connection.drainSent();
    }

    /** The proxy's payload arrives on pvanish:client; what the client sent back on it. */
    List<byte[]> lease(byte[] payload) {
        connection.deliver(new class_2658(ClientControl.CHANNEL, buffer(payload)));
        client.runAllTasks();
        List<byte[]> sent = new ArrayList<>();
        for (Object packet : connection.drainSent())
            if (packet instanceof ServerboundCustomPayloadPacket reply && reply.getIdentifier().equals(ClientControl.CHANNEL))
                sent.add(bytes(reply.getData()));
        return sent;
    }

    void observe() throws Exception {
        join(25565, true);
        assertEquals(List.of(), lease(PROXY.client(lease(PROXY.offer(me)).get(0), 1, 1)));
    }

    static FriendlyByteBuf buffer(byte[] data) {
        return new FriendlyByteBuf(Unpooled.wrappedBuffer(data));
    }

    static byte[] bytes(FriendlyByteBuf data) {
        byte[] bytes = new byte[data.readableBytes()];
        data.getBytes(data.readerIndex(), bytes);
        return bytes;
    }

    @Test
    void offerGetsHelloAndClientFrameSetsTheLease() throws Exception {
        join(25565, true);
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
        assertEquals(List.of(), client.f_91073_.played);

        connection.deliver(new ClientboundLoginPacket(2, false)); // a new login ends the lease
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
