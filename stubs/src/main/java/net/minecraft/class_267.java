// Stand-in for Minecraft's Score under its Fabric intermediary name (class_267).
package net.minecraft;

import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Score;

public class class_267 extends Score {
    public class_267(String owner, Objective objective) {
        super(owner, objective);
    }

    /** getScore. */
    public int method_1126() { return getScore(); }
}
