/*
 * Injects into the static blocked method of a HubPayloads class that may not be present; @Pseudo
 * with require=0 lets loading go on without it. At the method's head, when hub is true, the
 * channel equals ClientControl.CHANNEL and ClientControl.pending() is true, the return value is
 * forced to false and the original body is skipped. In every other case blocked runs unchanged.
 */
package com.zenvotec.pvanish.fabric.mixin;

import com.zenvotec.pvanish.client.ClientControl;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo @Mixin(targets="com.zenvotec.progressivevelocity.protocol.HubPayloads", remap=false)
public abstract class HubPayloadMixin {
    @Inject(method="blocked", at=@At("HEAD"), cancellable=true, require=0)
    private static void pvanish$hello(boolean hub, class_2960 channel,
                                      CallbackInfoReturnable<Boolean> callback) {
        if(hub && ClientControl.CHANNEL.equals(channel) && ClientControl.pending())
            callback.setReturnValue(false);
    }
}
