/*
 * Wraps each class_3222 doTick, calling BackendGuard.ticking(player) at its head and
 * BackendGuard.ticked() at its return. Between the two calls, BackendGuard can tell which player's
 * tick is running.
 */
package com.zenvotec.pvanish.mixin;

import com.zenvotec.pvanish.backend.BackendGuard;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class PlayerTickMixin {

    // Tells BackendGuard which player is being ticked, from start to end of the tick.
    @Inject(method = "doTick", at = @At("HEAD"))
    private void pvanish$begin(CallbackInfo callback) {
        BackendGuard.ticking((class_3222) (Object) this);
    }

    @Inject(method = "doTick", at = @At("RETURN"))
    private void pvanish$end(CallbackInfo callback) {
        // ticked() takes no player, so it relies on pairing with the ticking() call made at the
        // head of the same doTick.
        BackendGuard.ticked();
    }
}
