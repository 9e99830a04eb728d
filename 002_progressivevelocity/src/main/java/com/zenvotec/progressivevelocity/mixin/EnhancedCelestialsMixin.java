/*
 * Hooks a static lambda in the targeted class; the mixin is marked pseudo, so it applies only if
 * that class is present. In a hub level, it passes LunarFallback.skipForecast whether the lunar
 * dimension settings registry exists. If the answer is to skip, it returns null from the lambda
 * without running the lambda's body.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubWorld;
import com.zenvotec.progressivevelocity.protocol.LunarFallback;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "dev.corgitaco.enhancedcelestials2core.EnhancedCelestials", remap = false)
public abstract class EnhancedCelestialsMixin {

    @Inject(method = "lambda$static$0", at = @At("HEAD"), cancellable = true, remap = false)
    private static void norrania$optionalLunarData(@Coerce Object key, Level level,
            CallbackInfoReturnable<Object> callback) {
        // The hub check runs first, so the registry lookup happens only for hub levels.
        if (level instanceof HubWorld hub && hub.norrania$isHub() && LunarFallback.skipForecast(true,
                level.m_9598_().m_6632_(ResourceKey.m_135788_(ResourceLocation
                        .fromNamespaceAndPath("enhancedcelestials2core", "lunar/dimension_settings"))).isPresent())) {
            callback.setReturnValue(null);
        }
    }
}
