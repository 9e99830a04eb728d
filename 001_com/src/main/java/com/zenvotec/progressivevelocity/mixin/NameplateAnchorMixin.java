/*
 * Adjusts the first PoseStack.translate call inside EntityRenderDispatcher.render by adding a
 * per-entity offset from ManagedNameplates to its x, y and z arguments. Entities for which
 * renderOffset returns null render exactly as vanilla does.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.ManagedNameplates;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/** Shifts the render translation of managed nameplate entities by the offset ManagedNameplates supplies. */
@Mixin(EntityRenderDispatcher.class)
public abstract class NameplateAnchorMixin {

    /**
     * ordinal = 0 targets only the first translate(DDD) call in render. The handler also receives
     * render's own parameters after Args, which is how the entity and partial tick reach it.
     */
    @ModifyArgs(
        method = "render",
        at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;translate(DDD)V", ordinal = 0)
    )
    private void progressivevelocity$anchor(
        Args args,
        Entity entity,
        double cameraX,
        double cameraY,
        double cameraZ,
        float yaw,
        float partialTick,
        PoseStack pose,
        MultiBufferSource buffers,
        int packedLight
    ) {
        Vec3 offset = ManagedNameplates.renderOffset(entity, partialTick);
        if (offset == null) {
            return;
        }
        // Arguments 0 to 2 of translate are x, y and z as boxed Doubles, so each one is read,
        // added to and written back. For example, an offset of (0, 0.5, 0) over a translate of
        // (1.0, 2.0, 3.0) becomes (1.0, 2.5, 3.0).
        args.set(0, (Double) args.get(0) + offset.f_82479_);
        args.set(1, (Double) args.get(1) + offset.f_82480_);
        args.set(2, (Double) args.get(2) + offset.f_82481_);
    }
}
