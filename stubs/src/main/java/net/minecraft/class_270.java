// Stand-in for Minecraft's Team under its Fabric intermediary name (class_270).
package net.minecraft;

import net.minecraft.world.scores.Team;

public abstract class class_270 extends Team {
    /** isAlliedTo. */
    public boolean method_1206(class_270 other) { return isAlliedTo(other); }

    /** getNameTagVisibility. */
    public class_272 method_1201() { return class_272.values()[getNameTagVisibility().ordinal()]; }

    /** Team.Visibility, constant for constant. */
    public enum class_272 {
        /** ALWAYS. */
        field_1442,
        /** NEVER. */
        field_1443,
        /** HIDE_FOR_OTHER_TEAMS. */
        field_1444,
        /** HIDE_FOR_OWN_TEAM. */
        field_1446
    }
}
