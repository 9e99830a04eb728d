package com.zenvotec.progressivevelocity.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.zenvotec.progressivevelocity.protocol.ModeFrame;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_2535;
import net.minecraft.class_2540;
import net.minecraft.class_2658;
import net.minecraft.class_2960;
import net.minecraft.class_635;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.login.ClientboundCustomQueryPacket;
import net.minecraft.network.protocol.login.ClientboundGameProfilePacket;
import net.minecraft.network.protocol.login.ServerboundCustomQueryPacket;

import standin.Host;

/** What the client tests share: a client on the stand-in host, its connections through the program's own login, their payloads. */
public final class ClientHarness {
    private ClientHarness() {}

    /** A fresh client on the started host. */
    public static Minecraft startClient() throws IOException {
        Host.current().start();
        return Minecraft.create(Files.createTempDirectory("client").toFile());
    }

    /** The host opens a connection to host:port (no traffic), the server entry "Hub" at host, and starts its login. */
    public static Connection open(Minecraft client, String host, int port) {
        return open(client, new InetSocketAddress(host, port), new ServerData("Hub", host, false));
    }

    public static Connection open(Minecraft client, InetSocketAddress address, ServerData server) {
        Connection connection = Connection.connectToServer(address, false);
        connection.setListener(new class_635((class_2535) connection, client, server, null, false, null, status -> {}));
        return connection;
    }

    /** A login query; the client must answer exactly once: the answer's data, or null. */
    public static byte[] query(Connection connection, String channel, byte[] body) {
        connection.deliver(new ClientboundCustomQueryPacket(9, new class_2960(channel), buffer(body)));
        List<Object> sent = connection.drainSent();
        assertEquals(1, sent.size(), sent::toString);
        FriendlyByteBuf data = ((ServerboundCustomQueryPacket) sent.get(0)).getData();
        return data == null ? null : bytes(data);
    }

    /** The login's hub-mode SET (hub or normal world, nonce 1): the client's answer, an ACK where the endpoint is permitted. */
    public static byte[] negotiate(Connection connection, boolean hub) {
        return query(connection, ModeFrame.CHANNEL, new ModeFrame(ModeFrame.SET_MODE, hub, 1).encode());
    }

    /** Play begins: the login's profile (this id), then the level. */
    public static void enter(Minecraft client, Connection connection, UUID id) {
        connection.deliver(new ClientboundGameProfilePacket(new GameProfile(id, "Player")));
        connection.deliver(new ClientboundLoginPacket(1, false));
        client.runAllTasks();
    }

    /** enter, then what the client sent meanwhile is dropped. */
    public static void join(Minecraft client, Connection connection, UUID id) {
        enter(client, connection, id);
        connection.drainSent();
    }

    /** A play payload arrives on the channel; the client runs what it scheduled. */
    public static void play(Minecraft client, Connection connection, String channel, byte[] data) {
        connection.deliver(new class_2658(new class_2960(channel), buffer(data)));
        client.runAllTasks();
    }

    /** The payloads the client sent on the channel since the last look. */
    public static List<byte[]> payloads(Connection connection, String channel) {
        List<byte[]> found = new ArrayList<>();
        for (Object packet : connection.drainSent())
            if (packet instanceof ServerboundCustomPayloadPacket payload && payload.getIdentifier().toString().equals(channel))
                found.add(bytes(payload.getData()));
        return found;
    }

    /** One frame; the text it drew. */
    public static String drawn(Minecraft client) {
        var drawn = client.m_91269_().m_110104_();
        drawn.clearDrawn();
        client.f_91063_.render(1f, System.nanoTime(), false);
        return drawn.drawn().stream().filter(item -> item.isText()).map(item -> item.text()).collect(Collectors.joining("|"));
    }

    public static class_2540 buffer(byte[] data) {
        return new class_2540(Unpooled.wrappedBuffer(data));
    }

    public static byte[] bytes(FriendlyByteBuf data) {
        return ByteBufUtil.getBytes(data);
    }
}
