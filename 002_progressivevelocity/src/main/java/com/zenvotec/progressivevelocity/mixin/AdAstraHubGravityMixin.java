/*
 * Makes the two named Ad Astra gravity tick events return false from their fire method before it
 * runs, whenever the level they fire for is a HubWorld that reports itself as a hub. Because the
 * class is @Pseudo and the parameters are coerced to Object, the mixin applies without the target
 * library on the compile classpath.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubWorld;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = {
    "earth.terrarium.adastra.api.events.AdAstraEvents$GravityTickEvent",
    "earth.terrarium.adastra.api.events.AdAstraEvents$ZeroGravityTickEvent"
}, remap = false)
public interface AdAstraHubGravityMixin {
    @Inject(method = "fire", at = @At("HEAD"), cancellable = true, remap = false)
    private static void progressivevelocity$keepVanillaTravel(@Coerce Object level, @Coerce Object entity,
            @Coerce Object travelVector, @Coerce Object movementAffectingPos, CallbackInfoReturnable<Boolean> callback) {
        // A level that is not a HubWorld, including null, fails the instanceof test, so the event
        // runs normally.
        if (level instanceof HubWorld world && world.norrania$isHub()) {
            callback.setReturnValue(false);
        }
    }
}
