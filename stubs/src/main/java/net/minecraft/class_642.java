// Stand-in for Minecraft's intermediary net.minecraft.class_642 (ServerData). ServerData extends it, so every ServerData the program creates by its Mojang name is one.
package net.minecraft;

public class class_642 {
    /** The address under its intermediary name; set with the Mojang-named one. */
    public String field_3761;

    protected class_642(String ip) {
        this.field_3761 = ip;
    }
}
