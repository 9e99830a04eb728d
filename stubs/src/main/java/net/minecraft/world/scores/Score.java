// Stand-in for Minecraft's net.minecraft.world.scores.Score (one holder's value on one objective).
package net.minecraft.world.scores;

public class Score {
    private final String owner;
    private final Objective objective;
    private int score;

    public Score(String owner, Objective objective) {
        this.owner = owner;
        this.objective = objective;
    }

    public String getOwner() { return owner; }

    public Objective getObjective() { return objective; }

    public int getScore() { return score; }

    public int m_83400_() { return getScore(); }

    /**
     * Unlike Minecraft's, this setter notifies no scoreboard.
     */
    public void setScore(int score) { this.score = score; }
}
