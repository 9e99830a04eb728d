package com.zenvotec.progressivevelocity.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The loading game preference file: an "enabled=true|false" line and a "game=<id>" line. Until a
 * file is read or saved, the game is on and Creeper Run is chosen.
 */
final class LoadingPreference {
    private final Path file;
    private boolean enabled = true;
    private LoadingGame game = LoadingGame.CREEPER_RUN;

    LoadingPreference(Path file) {
        this.file = file;
    }

    boolean enabled() { return enabled; }

    LoadingGame game() { return game; }

    /**
     * A missing file keeps the current values. One bad line rejects the whole file with an
     * IOException, and the current values are kept then too.
     */
    void load() throws IOException {
        if (Files.notExists(file)) return;
        boolean readEnabled = enabled;
        LoadingGame readGame = game;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank()) continue;
            String[] entry = line.trim().split("=", 2);
            String value = entry.length == 2 ? entry[1].trim() : "";
            if (entry[0].trim().equals("enabled") && (value.equals("true") || value.equals("false"))) {
                readEnabled = value.equals("true");
            } else if (entry[0].trim().equals("game")) {
                try { readGame = LoadingGame.parse(value); }
                catch (IllegalArgumentException exception) { throw new IOException("Invalid loading game preference", exception); }
            } else {
                throw new IOException("Invalid loading preference line");
            }
        }
        enabled = readEnabled;
        game = readGame;
    }

    /** The new value is kept only once it is written. */
    void save(boolean enabled) throws IOException {
        write(enabled, game);
        this.enabled = enabled;
    }

    void select(LoadingGame game) throws IOException {
        write(enabled, game);
        this.game = game;
    }

    private void write(boolean enabled, LoadingGame game) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, "enabled=" + enabled + "\ngame=" + game.id() + "\n", StandardCharsets.UTF_8);
    }
}
