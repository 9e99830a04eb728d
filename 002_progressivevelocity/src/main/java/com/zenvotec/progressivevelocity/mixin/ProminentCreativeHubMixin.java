/*
 * In a hub world, cancels lambda$registerItems$3 in ProminentBaseItems before it runs, so the
 * entries that lambda would add are skipped.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubControl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "elocindev.prominentbase.registry.ProminentBaseItems", remap = false)
public abstract class ProminentCreativeHubMixin {
    /**
     * The method is matched by its exact name with remapping off, so only a method with this
     * literal name in the target class is affected.
     */
    @Inject(method = "lambda$registerItems$3", at = @At("HEAD"), cancellable = true, remap = false)
    private static void progressivevelocity$skipServerOnlyEntries(CallbackInfo callback) {
        if (HubControl.isHubWorld()) {
            callback.cancel();
        }
    }
}
