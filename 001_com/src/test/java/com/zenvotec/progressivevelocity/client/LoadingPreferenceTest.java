/*
 * Checks that LoadingPreference keeps its defaults, enabled with Creeper Run, when the file is
 * missing or names an unknown game, and that a saved off state and a selected game survive into a
 * new instance that reads the same file.
 */
package com.zenvotec.progressivevelocity.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingPreferenceTest {
    @Test
    void savesAndLoads(@TempDir Path gameDirectory) throws IOException {
        Path file = gameDirectory.resolve("config/progressivevelocity-loading.txt");
        var preference = new LoadingPreference(file);
        preference.load(); // no file yet: the defaults stay
        assertTrue(preference.enabled());
        assertEquals(LoadingGame.CREEPER_RUN, preference.game());
        preference.save(false);
        preference.select(LoadingGame.MINECART);

        var restarted = new LoadingPreference(file);
        restarted.load();
        assertFalse(restarted.enabled());
        assertEquals(LoadingGame.MINECART, restarted.game());

        // The unknown game makes load throw, and the instance keeps its defaults.
        Files.writeString(file, "enabled=true\ngame=tetris\n");
        var broken = new LoadingPreference(file);
        assertThrows(IOException.class, broken::load);
        assertTrue(broken.enabled());
        assertEquals(LoadingGame.CREEPER_RUN, broken.game());
    }
}
