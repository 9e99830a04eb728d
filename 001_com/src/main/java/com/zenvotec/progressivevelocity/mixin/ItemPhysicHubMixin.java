/*
 * Turns off the ItemPhysic client's per-tick logic in the hub world by cancelling its gameTick at
 * the head. Outside the hub, the tick runs unchanged.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubControl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Pseudo with remap off targets the other mod's class by name, so this applies only when that
 * class is present.
 */
@Pseudo
@Mixin(targets = "team.creative.itemphysic.client.ItemPhysicClient", remap = false)
public abstract class ItemPhysicHubMixin {
    @Shadow public static int throwCharge;

    @Inject(method = "gameTick", at = @At("HEAD"), cancellable = true, remap = false)
    private static void progressivevelocity$skipHubThrow(CallbackInfo callback) {
        if (!HubControl.isHubWorld()) return;
        // The shared static charge is zeroed on every skipped tick, so no charge held when the
        // tick is first skipped carries on through the hub.
        throwCharge = 0;
        callback.cancel();
    }
}
