/*
 * Blocks the targeted StartEventObserver's recipe startup while HubControl reports a hub world,
 * and leaves it unchanged elsewhere. Both startup entry points are cancelled at their head, and a
 * separate hook blocks the state transition to JEI_STARTED.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubControl;
import com.mojang.logging.LogUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "mezz.jei.forge.startup.StartEventObserver", remap = false)
@Pseudo
public abstract class JeiHubMixin {

    /**
     * Set once the suspension has been logged; cleared by any startup call made outside the hub,
     * so the next hub visit logs again.
     */
    @Unique
    private boolean progressivevelocity$reportedSuspension;

    @Inject(method = {"startIfReady", "lambda$register$1"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void progressivevelocity$suspendHubRecipes(CallbackInfo cancellationInfo) {
        if (!HubControl.isHubWorld()) {
            progressivevelocity$reportedSuspension = false;
            return;
        }

        if (!progressivevelocity$reportedSuspension) {
            progressivevelocity$reportedSuspension = true;
            LogUtils.getLogger().info("ProgressiveVelocity suspended JEI recipe startup for hub");
        }
        cancellationInfo.cancel();
    }

    @Inject(method = "transitionState", at = @At("HEAD"), cancellable = true, remap = false)
    private void progressivevelocity$guardStartupTransition(@Coerce Object state, CallbackInfo cancellationInfo) {
        // The state is matched by enum constant name, so only JEI_STARTED is guarded; any other
        // state, or a non-enum value, passes through.
        if (!(state instanceof Enum<?> current) || !current.name().equals("JEI_STARTED")) {
            return;
        }
        if (HubControl.isHubWorld()) {
            cancellationInfo.cancel();
        }
    }
}
