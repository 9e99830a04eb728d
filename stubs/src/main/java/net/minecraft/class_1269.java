// Stand-in for Minecraft's InteractionResult under its Fabric intermediary name (class_1269).
package net.minecraft;

import net.minecraft.world.InteractionResult;

/**
 * Only three results here; Minecraft also has CONSUME results.
 */
public final class class_1269 implements InteractionResult {
    public static final class_1269 SUCCESS = new class_1269("SUCCESS", true);
    /** PASS. */
    public static final class_1269 field_5811 = new class_1269("PASS", false);
    public static final class_1269 FAIL = new class_1269("FAIL", false);

    private final String name;
    private final boolean consumesAction;

    private class_1269(String name, boolean consumesAction) {
        this.name = name;
        this.consumesAction = consumesAction;
    }

    @Override public boolean consumesAction() { return consumesAction; }

    @Override public String toString() { return name; }
}
