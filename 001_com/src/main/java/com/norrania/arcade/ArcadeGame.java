/*
 * Lists the arcade games, each with a command id, a display title and a storage key, and builds
 * its message channel names from them. The run channel comes from the command, and the launch and
 * hub channels come from the storage key; e.g. MINECART gives the launch channel
 * progressivevelocity:minecart_open.
 */
package com.norrania.arcade;

public enum ArcadeGame {
    CREEPER_RUN("creeperrun", "Creeper Run", "creeper"),
    FLAPPY_CHICKEN("flappychicken", "Flappy Chicken", "flappychicken"),
    MINECART("minecart", "Minecart Rush", "minecart");

    private final String command;
    private final String title;
    private final String storage;

    ArcadeGame(String command, String title, String storage) {
        this.command = command;
        this.title = title;
        this.storage = storage;
    }

    public String command() {
        return command;
    }

    public String title() {
        return title;
    }

    public String storage() {
        return storage;
    }

    public String channel() {
        return "progressivevelocity:" + command;
    }

    public String launchChannel() {
        return "progressivevelocity:" + storage + "_open";
    }

    public String hubChannel() {
        return "progressivechat:" + storage + "_hub";
    }
}
