// Stand-in for Minecraft's net.minecraft.world.scores.PlayerTeam (a scoreboard team of named members).
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_270;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class PlayerTeam extends class_270 {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Component prefix = Component.empty();
    private Component suffix = Component.empty();
    private Team.Visibility nameTagVisibility = Team.Visibility.ALWAYS;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public Scoreboard getScoreboard() { return scoreboard; }

    @Override public String getName() { return name; }

    @Override public Collection<String> getPlayers() { return players; }

    @Override public Team.Visibility getNameTagVisibility() { return nameTagVisibility; }

    public void setNameTagVisibility(Team.Visibility visibility) { this.nameTagVisibility = visibility; }

    public Component getPlayerPrefix() { return prefix; }

    public Component m_83370_() { return getPlayerPrefix(); }

    public void setPlayerPrefix(Component prefix) { this.prefix = prefix == null ? Component.empty() : prefix; }

    public Component getPlayerSuffix() { return suffix; }

    public Component m_83371_() { return getPlayerSuffix(); }

    public void setPlayerSuffix(Component suffix) { this.suffix = suffix == null ? Component.empty() : suffix; }

    /** A member's name between the team's prefix and suffix. */
    public MutableComponent getFormattedName(Component name) {
        // Minecraft's team also applies its colour to this text when one is set; this stub has no
        // colour and returns only the prefix, name and suffix.
        return Component.empty().append(prefix).append(name).append(suffix);
    }
}
