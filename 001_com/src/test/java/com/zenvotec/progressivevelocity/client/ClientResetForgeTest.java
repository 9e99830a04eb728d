/*
 * Tests Forge's reset message on fml:handshake. Setup registers index 98, and the mod list
 * advertises clientresetpacket only for a permitted connection. A reset sends a joined connection
 * back to login: it keeps the server pack, removes the two Forge filters, holds auto-read off
 * until the work has run, and acknowledges with transaction 98. A second reset before the first
 * completes disconnects, and a reset that never gets to run disconnects after 20 seconds.
 * @BeforeEach gives every test a fresh client, and the local open negotiates hub mode on every
 * connection it makes.
 */
package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.ClientHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zenvotec.progressivevelocity.reset.ClientReset;
import com.zenvotec.progressivevelocity.reset.ResetPacket;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.embedded.EmbeddedChannel;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_2658;
import net.minecraft.class_2960;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.login.ServerboundCustomQueryPacket;
import net.minecraft.server.packs.repository.Pack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.network.HandshakeMessages;
import net.minecraftforge.network.NetworkConstants;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** Forge's client reset message (index 98 on fml:handshake) re-enters login and acknowledges. */
@Tag("forge")
class ClientResetForgeTest {
    Minecraft client;

    @BeforeEach
    void start() throws Exception {
        client = startClient();
    }

    /** A connection to host:25565; a hub one negotiates its mode (SET → ACK), which permits it. */
    Connection open(String host, boolean join) {
        // negotiate's answer is not checked, so a host that is not permitted is still opened, just
        // without the ACK.
        Connection connection = ClientHarness.open(client, host, 25565);
        negotiate(connection, true);
        if (join) ClientHarness.join(client, connection, UUID.randomUUID());
        return connection;
    }

    static void reset(Connection connection) {
        // Only delivered: the client's scheduled tasks are not run here, so a test can look at the
        // state in between.
        connection.deliver(new class_2658(new class_2960("fml:handshake"), buffer(new byte[] {98})));
    }

    static String reason(Connection connection) {
        // Null while the connection has not been closed.
        return connection.getDisconnectedReason() == null ? null : connection.getDisconnectedReason().getString();
    }

    @Test
    void setupRegistersIndex98AndTheModListAdvertisesItOnPermittedConnections() throws Exception {
        // The handshake channel is a private static field, read by reflection; encoding
        // ResetPacket must start with 98, which proves the index was registered.
        Field field = NetworkConstants.class.getDeclaredField("handshakeChannel");
        field.setAccessible(true);
        assertEquals(98, ((SimpleChannel) field.get(null)).encode(new ResetPacket()).getByte(0));
        // The reply built after opening the other host lacks the id, and the one built after
        // opening the permitted host contains it.
        open("203.0.113.9", false);
        assertFalse(new HandshakeMessages.C2SModListReply().getModList().contains("clientresetpacket"));
        open("203.0.113.1", false);
        assertTrue(new HandshakeMessages.C2SModListReply().getModList().contains("clientresetpacket"));
    }

    @Test
    void resetReentersLoginKeepingTheServerPackAndAcknowledges() {
        Connection connection = open("203.0.113.1", true);
        // Set before the reset so it can be checked that re-entering login keeps it.
        client.getDownloadedPackSource().setServerPack(new Pack("server"));
        var pipeline = connection.channel().pipeline();
        // Plain handlers are placed under the Forge filter names so their removal can be observed.
        for (String filter : List.of("forge:forge_fixes", "forge:vanilla_filter"))
            pipeline.addBefore("packet_handler", filter, new ChannelDuplexHandler());
        reset(connection);
        // Auto-read is already off right after delivery, before any task has run, so no further
        // packets are read while the reset is pending.
        assertFalse(connection.channel().config().isAutoRead());
        // Running the scheduled tasks is what performs the reset.
        client.runAllTasks();
        // A single drain captures everything sent during the reset, and the assertion below
        // expects exactly one packet.
        List<Object> sent = connection.drainSent();

        assertInstanceOf(ClientHandshakePacketListenerImpl.class, connection.getPacketListener());
        assertSame(connection, client.getPendingConnection());
        assertEquals("server", client.getDownloadedPackSource().getServerPack().getId());
        assertNull(pipeline.get("forge:forge_fixes"));
        assertNull(pipeline.get("forge:vanilla_filter"));
        assertEquals(ConnectionProtocol.LOGIN, connection.channel().attr(Connection.ATTRIBUTE_PROTOCOL).get());
        assertTrue(connection.channel().config().isAutoRead());
        assertEquals(1, sent.size(), sent::toString);
        ServerboundCustomQueryPacket ack = (ServerboundCustomQueryPacket) sent.get(0);
        assertEquals(98, ack.getTransactionId());
        assertEquals("\rfml:handshake\1c", new String(bytes(ack.getData()), StandardCharsets.ISO_8859_1));
        // A new login query is answered again after the reset, here with null data for an unknown
        // channel.
        assertNull(query(connection, "examplemod:probe", new byte[0]));
    }

    @Test
    void overlappingResetIsRefused() {
        Connection connection = open("203.0.113.1", true);
        reset(connection);
        // Both resets arrive before any task runs, so the second overlaps the first.
        reset(connection);
        client.runAllTasks();
        assertFalse(connection.isConnected());
        assertEquals("ProgressiveVelocity received an overlapping reset", reason(connection));
    }

    @Test
    void stalledPreparationTimesOutAfter20Seconds() {
        Connection connection = open("203.0.113.1", true);
        // The embedded channel's clock is advanced by hand, and no tasks are run, so the reset's
        // preparation never proceeds.
        EmbeddedChannel channel = (EmbeddedChannel) connection.channel();
        reset(connection);
        // At 19 seconds the connection is still open; the extra second brings the total to 20 and
        // closes it with the reason.
        channel.advanceTimeBy(19, TimeUnit.SECONDS);
        channel.runScheduledPendingTasks();
        assertTrue(connection.isConnected());
        channel.advanceTimeBy(1, TimeUnit.SECONDS);
        channel.runScheduledPendingTasks();
        assertEquals("ProgressiveVelocity could not reset this connection", reason(connection));
    }

    @Test
    void standaloneModKeepsSetupOff() throws Exception {
        Field ready = ClientReset.class.getDeclaredField("ready");
        ready.setAccessible(true);
        List<String> mods = ModList.get().modIds();
        // ready is forced to false so setup starts from scratch, with a mod list that also
        // contains clientresetpacket.
        ready.set(null, false);
        ModList.of(List.of("progressivevelocity", "clientresetpacket"));
        try {
            ClientReset.setup(new FMLClientSetupEvent());
            open("203.0.113.1", false);
            assertFalse(ClientReset.isReady());
        } finally {
            // Restores the earlier mod list and sets ready back to true whatever happened, so
            // later tests in the same run see setup enabled.
            ModList.of(mods);
            ready.set(null, true);
        }
    }
}
