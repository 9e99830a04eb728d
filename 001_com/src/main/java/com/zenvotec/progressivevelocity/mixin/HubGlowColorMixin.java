/*
 * Lets HubGlow override any entity's team colour. When HubGlow.color returns a value for the
 * entity, that value becomes the result and the original method is skipped; null leaves the
 * vanilla colour in place.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubGlow;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class HubGlowColorMixin {
    @Inject(method = "getTeamColor", at = @At("HEAD"), cancellable = true)
    private void norrania$glowColor(CallbackInfoReturnable<Integer> result) {
        Integer color = HubGlow.color((Entity) (Object) this);
        if (color != null)
            result.setReturnValue(color);
    }
}
