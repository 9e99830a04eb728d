// Stand-in for Minecraft's net.minecraft.world.scores.Scoreboard (teams, objectives, scores and display slots).
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_266;
import net.minecraft.class_267;
import net.minecraft.network.chat.Component;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<String, Map<Objective, Score>> playerScores = new HashMap<>();
    private final Objective[] displayObjectives = new Objective[19];

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team named '" + name + "' already exists");
        PlayerTeam team = new PlayerTeam(this, name);
        teams.put(name, team);
        return team;
    }

    public PlayerTeam getPlayerTeam(String name) { return teams.get(name); }

    public boolean addPlayerToTeam(String player, PlayerTeam team) {
        PlayerTeam previous = teamsByPlayer.put(player, team);
        if (previous != null) previous.getPlayers().remove(player);
        team.getPlayers().add(player);
        // Always true in this stub; Minecraft's returns whether the name was newly added to the
        // team's member set.
        return true;
    }

    public PlayerTeam getPlayersTeam(String player) { return teamsByPlayer.get(player); }

    public Objective addObjective(String name, Component displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective named '" + name + "' already exists");
        Objective objective = new class_266(this, name, displayName);
        objectives.put(name, objective);
        return objective;
    }

    public Objective getObjective(String name) { return objectives.get(name); }

    public void setDisplayObjective(int slot, Objective objective) { displayObjectives[slot] = objective; }

    public Objective getDisplayObjective(int slot) { return displayObjectives[slot]; }

    public Objective m_83416_(int slot) { return getDisplayObjective(slot); }

    public Score m_83471_(String player, Objective objective) { return getOrCreatePlayerScore(player, objective); }

    public Score getOrCreatePlayerScore(String player, Objective objective) {
        return playerScores.computeIfAbsent(player, name -> new LinkedHashMap<>())
                .computeIfAbsent(objective, key -> new class_267(player, key));
    }

    public Map<Objective, Score> getPlayerScores(String player) {
        return playerScores.getOrDefault(player, Map.of());
    }
}
