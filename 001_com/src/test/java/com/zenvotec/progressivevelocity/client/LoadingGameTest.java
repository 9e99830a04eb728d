/*
 * Checks the /loading command and the loading game through the client harness that
 * ArcadeClientTest provides. restart clears the cached preference so that the next command must
 * read it back from the game directory; this is how the first test shows a choice surviving a
 * restart. The second test shows the game starting and drawing above a loading overlay, both from
 * a command and on the transfer screen.
 */
package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.ArcadeClientTest.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import java.lang.reflect.Field;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Overlay;

import org.junit.jupiter.api.Test;

/** The /loading command and the game on the transfer screen, on Fabric (LoadingGameForgeTest: on Forge). */
class LoadingGameTest {
    /** What a restart forgets: the preference read from this client's game directory. */
    static void restart() throws ReflectiveOperationException {
        // The static field holds the preference once it has been read; setting it to null makes
        // the next use load it again.
        Field preference = LoadingOptions.class.getDeclaredField("preference");
        preference.setAccessible(true);
        preference.set(null, null);
    }

    @Test
    void loadingCommandReportsSavesAndPlays() throws Exception {
        join();
        restart();
        command("loading off");
        // The game is off, and Creeper Run is the chosen game because nothing has been picked yet.
        assertEquals("Loading game off (chosen game: Creeper Run)", lastChat());
        command("loading minecart");
        assertEquals("Loading game set to Minecart Rush", lastChat());
        restart();
        command("loading");
        // Both the off state and Minecart Rush survived the restart, so both were saved to disk.
        assertEquals("Loading game off (chosen game: Minecart Rush)", lastChat());
        command("loading play");
        assertEquals("Minecart Rush", client.f_91080_.getTitle().getString());
    }

    @Test
    void gameAboveTheLoadingOverlayTakesKeysAndIsDrawn() throws Exception {
        join();
        restart(); // a new game directory: the game is on, Creeper Run
        // This overlay draws nothing, so the game's frame must be drawn, and must take keys, in
        // spite of it.
        client.setOverlay(new Overlay() {
            @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
        });
        try {
            command("creeperrun");
            startsAboveTheOverlay();
            // The same checks again, with the game shown on the transfer screen.
            client.setScreen(TransferView.prepare("Survival"));
            startsAboveTheOverlay();
        } finally {
            // Removes the overlay even on failure, so other tests see a client without it.
            client.setOverlay(null);
        }
    }

    private static void startsAboveTheOverlay() {
        assertTrue(frame().contains("Press Space to start"));
        key(GLFW_KEY_SPACE);
        assertTrue(frame().contains("Space to jump"));
    }
}
