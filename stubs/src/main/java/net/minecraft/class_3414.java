// Stand-in for Minecraft's SoundEvent under its Fabric intermediary name (class_3414).
package net.minecraft;

public class class_3414 {
    private final class_2960 location;

    public class_3414(class_2960 location) {
        this.location = location;
    }

    public class_2960 getLocation() { return location; }
}
