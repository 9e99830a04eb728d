/*
 * Gives other code a callable handle on EntityRenderer.shouldShowName through a cast to this
 * interface.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the vanilla nameplate visibility check. */
@Mixin(EntityRenderer.class)
public interface NameplateVisibilityAccessor {
    /**
     * Mixin generates this method's body, so calling it on a cast renderer runs that renderer's
     * shouldShowName for the given entity.
     */
    @Invoker("shouldShowName")
    boolean progressivevelocity$shouldShowName(Entity entity);
}
