/*
 * Replaces the answers of an external vanish tracker with this mod's backend guard whenever that
 * guard is active, and leaves the tracker untouched otherwise. Each injection runs at the head of
 * its target method. The two queries return the guard's result in place of the tracker's, and the
 * tracker's update methods are cancelled so they cannot act alongside the guard. @Pseudo and
 * require = 0 let the mixin apply without failing when the target class or any of these methods is
 * absent.
 */
package com.zenvotec.pvanish.mixin;

import com.zenvotec.pvanish.backend.BackendGuard;

import java.util.UUID;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Overrides the utilities' vanish tracker while the backend guard is active. */
@Pseudo
@Mixin(targets = "net.norrania.utilities.NetworkVanish", remap = false, priority = 1100)
public abstract class UtilitiesVanishMixin {
    @Inject(method = "isVanished", at = @At("HEAD"), cancellable = true, require = 0)
    private static void pvanish$state(UUID player,
            CallbackInfoReturnable<Boolean> callback) {
        if (BackendGuard.active()) callback.setReturnValue(BackendGuard.vanished(player));
    }

    @Inject(method = "hiddenFrom", at = @At("HEAD"), cancellable = true, require = 0)
    private static void pvanish$visibility(class_3222 observer,
            UUID target, CallbackInfoReturnable<Boolean> callback) {
        if (BackendGuard.active()) {
            // hiddenFrom asks the opposite question to the guard's visibility check, so the result
            // is negated.
            callback.setReturnValue(!BackendGuard.visible(observer, target));
        }
    }

    /**
     * One handler covers all three methods because it needs no arguments. Cancelling stops the
     * tracker's own state changes while the guard is active.
     */
    @Inject(method = {"prepare", "setPlayer", "tick"}, at = @At("HEAD"), cancellable = true,
            require = 0)
    private static void pvanish$authority(CallbackInfo callback) {
        if (BackendGuard.active()) callback.cancel();
    }
}
