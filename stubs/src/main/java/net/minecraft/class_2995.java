// Stand-in for Minecraft's ServerScoreboard under its Fabric intermediary name (class_2995).
package net.minecraft;

import java.util.Map;

import net.minecraft.world.scores.Scoreboard;

public class class_2995 extends Scoreboard {
    /** getDisplayObjective. */
    public class_266 method_1189(int slot) { return (class_266) getDisplayObjective(slot); }

    /** getPlayerScores; the objectives and scores the host makes are the intermediary classes. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<class_266, class_267> method_1166(String player) { return (Map) getPlayerScores(player); }
}
