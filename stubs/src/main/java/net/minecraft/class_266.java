// Stand-in for Minecraft's Objective under its Fabric intermediary name (class_266).
package net.minecraft;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;

public class class_266 extends Objective {
    public class_266(Scoreboard scoreboard, String name, Component displayName) {
        super(scoreboard, name, displayName);
    }

    /** getDisplayName. */
    public class_2561 method_1114() { return (class_2561) getDisplayName(); }
}
