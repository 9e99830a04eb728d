/*
 * Shared helpers and tests for the client's transfer protocol. join starts a fresh client with a
 * regional-domains config, connects to the hub, and runs login: a hub-mode SET first, then the
 * transfer capability query, whose answer is kept in capabilities. It then enters the world.
 * query, play and sent deliver frames and collect what the client wrote, running queued client
 * tasks in between. prepare opens a transfer view, and the tests step through the later opcodes, a
 * hub-mode switch and the two ways a prepared transfer is declined. client and capabilities are
 * static and replaced on every join, so the regional tests reuse them.
 */
package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.ClientHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zenvotec.progressivevelocity.mixin.ConnectScreenAccessor;
import com.zenvotec.progressivevelocity.protocol.ModeFrame;
import com.zenvotec.progressivevelocity.protocol.TransferFrame;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.network.protocol.game.ServerboundSwingPacket;
import net.minecraft.network.protocol.login.ClientboundCustomQueryPacket;
import net.minecraft.network.protocol.login.ServerboundCustomQueryPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/** Transfer capabilities (TransferClientForgeTest: on Forge) and the server transfer; the helpers serve the regional tests. */
class TransferClientTest {
    static final String TRANSFER = "progressivevelocity:transfer", REGIONAL = "progressivevelocity:regional";
    static Minecraft client;
    /**
     * Holds the answer to the login transfer query from the latest login; the capability tests
     * compare it.
     */
    static TransferFrame capabilities;

    /** Joins the hub (its SRV record names the proxy's address); the trusted regional root is primary.example. */
    static Connection join() throws Exception {
        Host.current().start();
        var dir = Files.createTempDirectory("client");
        Files.createDirectories(dir.resolve("config"));
        // Writes the trusted-root file, a comment line and one root. Hosts under primary.example
        // are probed, and other hosts are declined, as the regional test shows.
        Files.writeString(dir.resolve("config/progressivevelocity-regional-domains.txt"), "# roots\nprimary.example\n");
        client = Minecraft.create(dir.toFile());
        // Set before connecting, so the hub name resolves through this record.
        System.setProperty("standin.srv.hub.primary.example", "203.0.113.1:25565");
        ConnectScreen.startConnecting(new TitleScreen(), client, ServerAddress.parseString("hub.primary.example"),
                new ServerData("Hub", "hub.primary.example", false), false);
        // The ConnectScreen holds the connection, so it is read through the mixin accessor.
        Connection connection = ((ConnectScreenAccessor) client.f_91080_).progressivevelocity$getConnection();
        login(connection);
        enter(connection);
        // Clears the screen so that every test starts with none shown.
        client.setScreen(null);
        return connection;
    }

    /** The login's hub-mode SET is acknowledged, then the transfer query is answered. */
    static void login(Connection connection) {
        // The hub-mode SET (opcode 1, hub, nonce 1) must come back as ACK. Then a transfer opcode
        // 1 query with nonce 77 is answered with the client's capabilities.
        assertEquals(ModeFrame.ACK, ModeFrame.decode(query(connection, ModeFrame.CHANNEL, new ModeFrame(1, true, 1).encode())).opcode());
        capabilities = TransferFrame.decode(query(connection, TRANSFER, new TransferFrame(1, 77, 0, "").encode()));
    }

    static void enter(Connection connection) {
        ClientHarness.enter(client, connection, UUID.randomUUID());
        client.f_91073_.loadChunk(0, 0);
    }

    static byte[] query(Connection connection, String channel, byte[] data) {
        // Delivers a login custom query with transaction id 5, runs client tasks so the answer
        // gets written, and returns the data of the last packet sent, or null when that packet
        // carries no data.
        connection.deliver(new ClientboundCustomQueryPacket(5, ResourceLocation.parse(channel), buffer(data)));
        client.runAllTasks();
        List<Object> sent = connection.drainSent();
        // Only the last sent packet is read as the answer; earlier packets are drained and
        // dropped.
        FriendlyByteBuf answer = ((ServerboundCustomQueryPacket) sent.get(sent.size() - 1)).getData();
        return answer == null ? null : bytes(answer);
    }

    static void play(Connection connection, String channel, byte[] data) {
        ClientHarness.play(client, connection, channel, data);
    }

    /** What the client sent on the channel since the last look. */
    static List<byte[]> sent(Connection connection, String channel) {
        // Runs pending client tasks first, so frames the client has queued are sent before
        // payloads collects them.
        client.runAllTasks();
        return payloads(connection, channel);
    }

    static List<Integer> opcodes(Connection connection) {
        // Each transfer payload is reduced to its decoded opcode, for example [7] after a decline.
        return sent(connection, TRANSFER).stream().map(bytes -> TransferFrame.decode(bytes).opcode()).toList();
    }

    static void prepare(Connection connection, long nonce) {
        // Opcode 3 with the nonce, 3 and the server name opens the transfer view, and the client
        // must answer with opcode 4.
        play(connection, TRANSFER, new TransferFrame(3, nonce, 3, "Stonereach").encode());
        assertInstanceOf(TransferView.class, client.f_91080_);
        assertEquals(List.of(4), opcodes(connection));
    }

    static String frame() {
        return drawn(client);
    }

    static void escape() {
        // Presses Escape through the keyboard handler on the window handle, the same way a real
        // key event arrives.
        client.f_91068_.keyPress(client.m_91268_().m_85439_(), GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_PRESS, 0);
    }

    @Test
    void capabilitiesCarryTheFabricBit() throws Exception {
        join();
        // 0x19 | 4 is 0x1D, the common bits plus the Fabric bit; the Forge test expects 0x19 | 2.
        assertEquals(new TransferFrame(2, 77, 0x19 | 4, ""), capabilities);
    }

    @Test
    void transferRunsFromPrepareToTheNewLevel() throws Exception {
        Connection connection = join();
        prepare(connection, 5);
        assertTrue(frame().contains("Going to Stonereach|Checking the server..."), frame());
        // Interactions are dropped while a transfer is prepared.
        assertFalse(client.f_91072_.startDestroyBlock(BlockPos.ZERO, Direction.UP));
        connection.send(new ServerboundSwingPacket(InteractionHand.MAIN_HAND));
        assertEquals(List.of(), connection.drainSent());
        // Opcodes 5 and then 6, with the nonce from prepare, move the view to "Connecting..." and
        // then to "Joining the world...".
        play(connection, TRANSFER, new TransferFrame(5, 5, 2, "").encode());
        assertTrue(frame().contains("Connecting..."), frame());
        play(connection, TRANSFER, new TransferFrame(6, 5, 0, "").encode());
        assertTrue(frame().contains("Joining the world..."), frame());
        // A hub-mode switch commits: player commands are dropped too, and Esc no longer cancels.
        play(connection, ModeFrame.CHANNEL, new ModeFrame(1, false, 2).encode());
        assertEquals(1, sent(connection, ModeFrame.CHANNEL).size());
        connection.send(new ServerboundPlayerCommandPacket(1, ServerboundPlayerCommandPacket.Action.PRESS_SHIFT_KEY, 0));
        escape();
        assertEquals(List.of(), connection.drainSent());
        // A login packet and a loaded chunk let the next tick close the transfer view.
        connection.deliver(new ClientboundLoginPacket(2, false));
        client.f_91073_.loadChunk(0, 0);
        client.tick();
        assertNull(client.f_91080_);

        // Esc, then the deadline, decline and restore the screen shown before.
        Screen hub = new GenericDirtMessageScreen(Component.literal("hub"));
        for (int i = 0; i < 2; i++) {
            client.setScreen(hub);
            // Nonces 6 and 7, one for each round, keep the two transfers apart.
            prepare(connection, 6 + i);
            if (i == 0) escape();
            else {
                // deadline is a private static nanoTime field. Setting it to now makes the next
                // tick treat it as passed, which declines the same way Escape does.
                var deadline = TransferControl.class.getDeclaredField("deadline");
                deadline.setAccessible(true);
                deadline.setLong(null, System.nanoTime());
                client.tick();
            }
            assertEquals(List.of(7), opcodes(connection));
            assertSame(hub, client.f_91080_);
        }
    }
}
