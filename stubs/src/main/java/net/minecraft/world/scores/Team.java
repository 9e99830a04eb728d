// Stand-in for Minecraft's net.minecraft.world.scores.Team (a team's rules).
package net.minecraft.world.scores;

import java.util.Collection;

public abstract class Team {
    public abstract String getName();

    public abstract Collection<String> getPlayers();

    public abstract Visibility getNameTagVisibility();

    public boolean isAlliedTo(Team other) {
        return other != null && this == other;
    }

    /** Who sees the name tags of a team's members. */
    public enum Visibility {
        ALWAYS,
        NEVER,
        HIDE_FOR_OTHER_TEAMS,
        HIDE_FOR_OWN_TEAM
    }
}
