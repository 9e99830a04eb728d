/*
 * While BackendGuard is active, the three SEF vanish-state methods are cancelled at entry, so only
 * BackendGuard changes vanish state. When it is inactive they run unchanged, and a missing target
 * does not fail loading.
 */
package com.zenvotec.pvanish.forge.mixin;

import com.zenvotec.pvanish.backend.BackendGuard;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Cancels SEF's own vanish state handling while the backend guard is active. */
@Pseudo
@Mixin(targets = "com.zenvotec.sef.vanish.VanishingHandler", remap = false, priority = 1_100)
public abstract class SefHandlerMixin {
    @Inject(method = {
            "toggleVanish",
            "updateVanishedStatus",
            "updateVanishedPlayerList"
    }, at = @At("HEAD"), cancellable = true, require = 0)
    private static void pvanish$proxyOwnsState(CallbackInfo callback) {
        if (BackendGuard.active()) {
            callback.cancel();
        }
    }
}
