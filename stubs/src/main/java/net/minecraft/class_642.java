// Stand-in for Minecraft's intermediary net.minecraft.class_642 (ServerData); the host creates this class.
package net.minecraft;

import net.minecraft.client.multiplayer.ServerData;

public class class_642 extends ServerData {
    /** The address under its intermediary name; set with the Mojang-named one. */
    public String field_3761;

    public class_642(String name, String ip, boolean lan) {
        super(name, ip, lan);
        this.field_3761 = ip;
    }
}
