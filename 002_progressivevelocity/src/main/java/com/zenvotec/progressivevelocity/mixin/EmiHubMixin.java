/*
 * Stops EMI reloads while the client is in a hub world. Each reload call first clears EMI's data
 * through the shadowed clear method and is then cancelled, so no recipe data stays loaded in the
 * hub.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubControl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "dev.emi.emi.runtime.EmiReloadManager", remap = false)
public abstract class EmiHubMixin {
    /**
     * Mixin binds this to the target's own static clear, so the throwing body never runs.
     */
    @Shadow
    public static void clear() {
        throw new AssertionError();
    }

    @Inject(method = "reload", at = @At("HEAD"), cancellable = true, remap = false)
    private static void progressivevelocity$suspendRecipes(CallbackInfo callback) {
        if (!HubControl.isHubWorld()) {
            return;
        }
        clear();
        callback.cancel();
    }
}
