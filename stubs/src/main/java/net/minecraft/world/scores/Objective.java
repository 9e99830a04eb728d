// Stand-in for Minecraft's net.minecraft.world.scores.Objective (a scoreboard objective).
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public class Objective {
    private final Scoreboard scoreboard;
    private final String name;
    private Component displayName;

    public Objective(Scoreboard scoreboard, String name, Component displayName) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = displayName;
    }

    public Scoreboard getScoreboard() { return scoreboard; }

    public String getName() { return name; }

    public Component getDisplayName() { return displayName; }

    public Component m_83322_() { return getDisplayName(); }

    /**
     * Only stores the name; Minecraft's also tells its scoreboard the objective changed.
     */
    public void setDisplayName(Component displayName) { this.displayName = displayName; }
}
