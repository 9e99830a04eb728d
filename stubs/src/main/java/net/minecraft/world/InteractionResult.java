// Stand-in for Minecraft's net.minecraft.world.InteractionResult (the outcome of a use or interaction).
package net.minecraft.world;

import net.minecraft.class_1269;

/**
 * The results are class_1269's constants, so each is both names. An interface without default
 * methods is not initialised with class_1269, so the two names always share the same objects.
 */
public interface InteractionResult {
    InteractionResult SUCCESS = class_1269.SUCCESS;
    InteractionResult PASS = class_1269.field_5811;
    InteractionResult FAIL = class_1269.FAIL;

    /** Whether the use did something. */
    boolean consumesAction();
}
