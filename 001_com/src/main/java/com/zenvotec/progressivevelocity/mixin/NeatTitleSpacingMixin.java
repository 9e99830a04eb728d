/*
 * Patches Neat's HealthBarRenderer.hookRender when it is present, adding
 * JustLevelingTitles.healthBarOffset to the y argument of its second PoseStack.translate call.
 * With @Pseudo and require = 0, a missing class or call does not cause a failure.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.JustLevelingTitles;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/** Raises Neat's health bar so it clears above-head titles. */
@Pseudo
@Mixin(targets = "vazkii.neat.HealthBarRenderer", remap = false)
public abstract class NeatTitleSpacingMixin {

    /**
     * ordinal = 1 selects the second translate(DDD) in hookRender. remap = true on the target
     * resolves the vanilla PoseStack method name, while the Neat class itself stays unmapped.
     */
    @ModifyArgs(
        method = "hookRender",
        at = @At(
            value = "INVOKE",
            target = "Lcom/mojang/blaze3d/vertex/PoseStack;translate(DDD)V",
            ordinal = 1,
            remap = true
        ),
        require = 0
    )
    private static void progressivevelocity$titleClearance(
        Args args,
        Entity target,
        PoseStack poseStack,
        MultiBufferSource buffers,
        Camera camera,
        EntityRenderer<?> renderer,
        float partialTick,
        double cameraX,
        double cameraY,
        double cameraZ
    ) {
        double clearance = JustLevelingTitles.healthBarOffset(target);
        // A zero or negative clearance leaves the call untouched, so the bar can only be raised.
        // For example, a clearance of 0.25 turns a y of 0.5 into 0.75.
        if (clearance > 0.0D) {
            args.set(1, (Double) args.get(1) + clearance);
        }
    }
}
