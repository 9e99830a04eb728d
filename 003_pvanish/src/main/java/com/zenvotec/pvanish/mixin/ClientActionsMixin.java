/*
 * Head injections check ClientControl.observer() before the client starts or continues breaking a
 * block, uses an item, interacts, or attacks. While it returns true, each call is cut short before
 * its body runs. The break calls report false. The use and interact calls return a fixed
 * class_1269 constant. The attack call returns nothing, so it is cancelled.
 */
package com.zenvotec.pvanish.mixin;

import com.zenvotec.pvanish.client.ClientControl;

import net.minecraft.class_1269;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// While the local player is an observer, block breaking, item use, interaction and
// attacks are refused on the client.
@Mixin(class_636.class)
public abstract class ClientActionsMixin {

    /**
     * Both break entry points share one handler, so starting and continuing a destroy are refused
     * alike. When observer() is false, the original method runs unchanged.
     */
    @Inject(method = {"startDestroyBlock", "continueDestroyBlock"}, at = @At("HEAD"), cancellable = true)
    private void pvanish$break(CallbackInfoReturnable<Boolean> callback) {
        if (ClientControl.observer()) {
            callback.setReturnValue(false);
        }
    }

    /**
     * All four use and interact methods return class_1269, so one handler can serve them and
     * return the same field_5811 value.
     */
    @Inject(method = {"useItem", "useItemOn", "interact", "interactAt"}, at = @At("HEAD"), cancellable = true)
    private void pvanish$use(CallbackInfoReturnable<class_1269> callback) {
        if (ClientControl.observer()) {
            callback.setReturnValue(class_1269.field_5811);
        }
    }

    /**
     * attack is void, so it takes a plain CallbackInfo and is cancelled rather than given a value.
     */
    @Inject(method = "attack", at = @At("HEAD"), cancellable = true)
    private void pvanish$attack(CallbackInfo callback) {
        if (ClientControl.observer()) {
            callback.cancel();
        }
    }
}
