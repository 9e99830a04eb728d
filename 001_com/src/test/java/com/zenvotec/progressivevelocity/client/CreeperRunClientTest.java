/*
 * Drives Creeper Run end to end through ArcadeClientTest's helpers. Registering both channels
 * prompts the client to send a launch request, and an OPEN with that nonce opens the game screen,
 * which sends a version 5 START. An OFFER carrying the START's token and the value 7 makes the run
 * ranked, and its FINISH must replay to the score shown. A second run that is never offered
 * anything plays as practice, and closing it sends nothing further on the game channel.
 */
package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.ArcadeClientTest.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.norrania.creeper.CreeperRunLaunch;
import com.norrania.creeper.CreeperRunModel;
import com.norrania.creeper.CreeperRunWire;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Creeper Run on Fabric (CreeperRunClientForgeTest: on Forge). */
class CreeperRunClientTest {
    @Test
    void launchedRankedRunIsVersion5AndReplays() throws Exception {
        join();
        // Channel names in a register payload are separated by a NUL byte.
        receive("minecraft:register", "progressivevelocity:creeperrun\0progressivevelocity:creeper_open".getBytes(UTF_8));
        var hello = CreeperRunLaunch.decode(sent("progressivevelocity:creeper_open").get(0));
        receive("progressivevelocity:creeper_open", new CreeperRunLaunch(CreeperRunLaunch.OPEN, hello.nonce()).encode());
        assertEquals("Creeper Run", client.f_91080_.getTitle().getString());
        var start = CreeperRunWire.decode(sent("progressivevelocity:creeperrun").get(0));
        assertEquals(List.of(5, CreeperRunWire.START), List.of(start.version(), start.opcode()));
        // The OFFER echoes the token from START; the same token must come back in FINISH.
        receive("progressivevelocity:creeperrun", new CreeperRunWire(5, CreeperRunWire.OFFER, start.token(), 7L, 0, new int[0]).encode());
        assertTrue(frame().contains("Ranked run"));
        key(GLFW_KEY_SPACE);
        int shown = score(frames("Crashed"));
        var finish = CreeperRunWire.decode(sent("progressivevelocity:creeperrun").get(0));
        assertEquals(List.of(5, CreeperRunWire.FINISH, start.token()), List.of(finish.version(), finish.opcode(), finish.token()));
        // Replaying the reported ticks and jumps from 7 must reproduce the score the screen
        // showed.
        assertEquals(shown, CreeperRunModel.replayInputs(7L, finish.ticks(), finish.jumps()));

        key(GLFW_KEY_SPACE); // a new run, never offered a seed
        assertEquals(CreeperRunWire.START, CreeperRunWire.decode(sent("progressivevelocity:creeperrun").get(0)).opcode());
        key(GLFW_KEY_SPACE);
        // With no offer answering the second START, the next space press starts a practice run.
        assertTrue(frame().contains("Practice run"));
        Thread.sleep(50);
        frame();
        key(GLFW_KEY_ESCAPE);
        assertNull(client.f_91080_);
        // The empty list shows that closing the practice run sent nothing on the game channel.
        assertEquals(List.of(), sent("progressivevelocity:creeperrun"));
    }
}
