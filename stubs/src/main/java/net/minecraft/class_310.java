// Stand-in for Minecraft's intermediary net.minecraft.class_310 (Minecraft); the host creates this class.
package net.minecraft;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

public class class_310 extends Minecraft {
    /** The level under its intermediary name, kept equal to the Mojang-named field by {@link #setLevel}. */
    public class_638 field_1687;

    public class_310(File gameDirectory) {
        super(gameDirectory);
    }

    public static class_310 method_1551() {
        return (class_310) getInstance();
    }

    @Override
    public void setLevel(ClientLevel level) {
        super.setLevel(level);
        this.field_1687 = (class_638) level;
    }

    public class_634 method_1562() {
        return (class_634) getConnection();
    }

    public class_642 method_1558() {
        return (class_642) getCurrentServer();
    }

    public class_320 method_1548() {
        return (class_320) getUser();
    }

    public boolean method_1496() {
        return isLocalServer();
    }
}
