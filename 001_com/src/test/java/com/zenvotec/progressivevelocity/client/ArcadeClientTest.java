/*
 * Drives a started client over a test connection. join opens the connection and answers the mode
 * negotiation, receive feeds channel payloads in, sent collects what the client wrote back, and
 * key and frame press keys and render. The static client and connection are replaced by each
 * test's join, so every helper needs join to have run first. The tests cover a launch that opens
 * only for the client's own nonce, a ranked run whose finish replays to the shown score, and
 * leaderboard requests.
 */
package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.ClientHarness.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.norrania.arcade.ArcadeGame;
import com.norrania.arcade.ArcadeModel;
import com.norrania.creeper.CreeperRunLaunch;
import com.norrania.creeper.CreeperRunWire;
import com.zenvotec.progressivevelocity.protocol.ModeFrame;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;

import org.junit.jupiter.api.Test;

/** Arcade launch, play, ranked runs and leaderboards on Fabric (ArcadeClientForgeTest: on Forge); the helpers serve the other game tests. */
class ArcadeClientTest {
    static Minecraft client;
    static Connection connection;

    /** Joins a permitted server: the login's hub-mode SET is answered with an ACK, then play begins. */
    static void join() throws Exception {
        client = startClient();
        connection = open(client, "203.0.113.1", 25565);
        assertEquals(ModeFrame.ACK, ModeFrame.decode(negotiate(connection, false)).opcode());
        enter(client, connection, UUID.randomUUID());
    }

    static void receive(String channel, byte[] data) {
        play(client, connection, channel, data);
    }

    static void command(String command) {
        // Queued tasks are run before returning, so anything the command sends is ready when the
        // test reads it.
        client.m_91403_().sendCommand(command);
        client.runAllTasks();
    }

    /** The payloads the client sent on the channel since the last look. */
    static List<byte[]> sent(String channel) {
        return payloads(connection, channel);
    }

    static void key(int key) {
        // Press and then release, so each call makes one full keystroke.
        client.f_91068_.keyPress(client.m_91268_().m_85439_(), key, 0, GLFW_PRESS, 0);
        client.f_91068_.keyPress(client.m_91268_().m_85439_(), key, 0, GLFW_RELEASE, 0);
    }

    /** One frame; the text it drew. */
    static String frame() {
        return drawn(client);
    }

    /** Frames until one draws the text. */
    static String frames(String text) throws InterruptedException {
        // Draws a frame every 5 ms for up to 30 s and fails the test if the text never appears.
        for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end; Thread.sleep(5)) {
            String frame = frame();
            if (frame.contains(text)) return frame;
        }
        return fail("Never drawn: " + text);
    }

    static int score(String frame) {
        // Takes the first "Score" followed by digits in the drawn text.
        Matcher score = Pattern.compile("Score (\\d+)").matcher(frame);
        assertTrue(score.find(), frame);
        return Integer.parseInt(score.group(1));
    }

    static String lastChat() {
        // Reads message 0 of the chat list.
        return client.f_91065_.getChat().messages().get(0).content().getString();
    }

    @Test
    void launchOpensTheGameOnlyForItsNonce() throws Exception {
        join();
        receive("minecraft:register", "progressivevelocity:minecart_open".getBytes(UTF_8));
        byte[] hello = sent("progressivevelocity:minecart_open").get(0);
        // 18 bytes: the launch's version and operation bytes and a 16-byte nonce.
        assertEquals(18, hello.length);
        assertEquals(CreeperRunLaunch.HELLO, CreeperRunLaunch.decode(hello).operation());
        // An OPEN for a random nonce must leave f_91080_ null. Only the nonce from HELLO opens
        // Minecart Rush.
        receive("progressivevelocity:minecart_open", new CreeperRunLaunch(CreeperRunLaunch.OPEN, UUID.randomUUID()).encode());
        assertNull(client.f_91080_);
        receive("progressivevelocity:minecart_open",
                new CreeperRunLaunch(CreeperRunLaunch.OPEN, CreeperRunLaunch.decode(hello).nonce()).encode());
        assertEquals("Minecart Rush", client.f_91080_.getTitle().getString());
    }

    @Test
    void rankedRunIsSubmittedAndReplaysToTheShownScore() throws Exception {
        join();
        receive("minecraft:register", "progressivevelocity:minecart".getBytes(UTF_8));
        command("minecart");
        var start = CreeperRunWire.decode(sent("progressivevelocity:minecart").get(0));
        assertEquals(CreeperRunWire.START, start.opcode());
        // Until an OFFER brings a seed for the START's token, the screen shows a practice run.
        assertTrue(frame().contains("Practice run"));
        // Seed 0: the first wave blocks lane 0 and puts its emerald in lane 1, where the cart starts.
        receive("progressivevelocity:minecart", new CreeperRunWire(CreeperRunWire.OFFER, start.token(), 0L, 0, new int[0]).encode());
        assertFalse(frame().contains("Practice run"));
        key(GLFW_KEY_SPACE);
        // The trailing space keeps a score such as 30 from matching.
        frames("Score 3 ");
        key(GLFW_KEY_UP); // into the rock
        int shown = score(frames("Crashed"));
        var finish = CreeperRunWire.decode(sent("progressivevelocity:minecart").get(0));
        assertEquals(List.of(CreeperRunWire.FINISH, start.token()), List.of(finish.opcode(), finish.token()));
        // The finish must replay with seed 0, its tick count and its logged inputs to the exact
        // score drawn at the crash.
        assertEquals(shown, ArcadeModel.replay(ArcadeGame.MINECART, 0L, finish.ticks(), finish.jumps()));

        key(GLFW_KEY_SPACE); // a new run, never offered a seed
        assertEquals(CreeperRunWire.START, CreeperRunWire.decode(sent("progressivevelocity:minecart").get(0)).opcode());
        key(GLFW_KEY_SPACE);
        frame();
        Thread.sleep(50);
        frame();
        key(GLFW_KEY_ESCAPE);
        assertNull(client.f_91080_);
        // The unoffered run was played and its screen closed with escape, yet nothing more was
        // sent, so no FINISH goes out for a run without a seed.
        assertEquals(List.of(), sent("progressivevelocity:minecart"));
    }

    @Test
    void topIsRequestedOrReportedUnavailable() throws Exception {
        join();
        command("flappychicken top");
        // Before the channel is registered the command reports in chat; after that it sends a TOP
        // request.
        assertEquals("Flappy Chicken scores are unavailable on this proxy.", lastChat());
        receive("minecraft:register", "progressivevelocity:flappychicken".getBytes(UTF_8));
        command("flappychicken top");
        assertEquals(CreeperRunWire.TOP, CreeperRunWire.decode(sent("progressivevelocity:flappychicken").get(0)).opcode());
    }
}
