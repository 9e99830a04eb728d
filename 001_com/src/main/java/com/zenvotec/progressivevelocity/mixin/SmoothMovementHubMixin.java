/*
 * Overrides the return value of getSlownessFactor, a method another mod adds to ClientLevel, with
 * 1.0 whenever this level implements HubWorld and reports being in the hub. remap = false and
 * require = 0 let the injection be skipped without error when that method is absent.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubWorld;

import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Dynamic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Forces Smooth Movement's slowness factor to 1 while in the hub. */
@Mixin(value = ClientLevel.class, priority = 900)
public abstract class SmoothMovementHubMixin {

    @Inject(
        method = "getSlownessFactor()D",
        at = @At("RETURN"),
        cancellable = true,
        remap = false,
        require = 0
    )
    @Dynamic("Added by Smooth Movement's ClientLevelTimeDeltaMixin")
    protected void progressivevelocity$hubMovementRate(CallbackInfoReturnable<Double> callback) {
        // The pattern match both tests that this level implements HubWorld and binds it, and
        // setting 1.0 replaces whatever value the method computed.
        if (this instanceof HubWorld world && world.norrania$isHub()) {
            callback.setReturnValue(1.0D);
        }
    }
}
