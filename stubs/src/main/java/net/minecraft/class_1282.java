// Stand-in for Minecraft's DamageSource under its Fabric intermediary name (class_1282).
package net.minecraft;

public class class_1282 {
    private final class_1297 attacker;

    public class_1282(class_1297 attacker) {
        this.attacker = attacker;
    }

    /** getEntity: who caused the damage, or null. */
    public class_1297 getEntity() { return attacker; }

    public class_1297 method_5529() { return getEntity(); }
}
