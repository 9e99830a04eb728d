/*
 * Cancels playerTouch on both class_1542 and class_1303 entities when BackendGuard.observer
 * accepts the touching player. For those players the touch handler never runs.
 */
package com.zenvotec.pvanish.mixin;

import com.zenvotec.pvanish.backend.BackendGuard;

import net.minecraft.class_1303;
import net.minecraft.class_1542;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({class_1542.class, class_1303.class})
public abstract class PickupMixin {

    // The check runs at HEAD, so no part of the original handler runs for an observer. Other
    // players fall through unchanged.
    @Inject(method = "playerTouch", at = @At("HEAD"), cancellable = true)
    private void pvanish$pickup(class_1657 player, CallbackInfo callback) {
        if (BackendGuard.observer(player)) {
            callback.cancel();
        }
    }
}
