/*
 * Skips owo's client-side join handshake handling by cancelling handleJoinClient at its head
 * whenever the client is in a hub world. Outside a hub, the handshake runs as normal on every
 * join.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubControl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "io.wispforest.owo.network.OwoHandshake", remap = false)
public abstract class OwoHubMixin {
    @Inject(method = "handleJoinClient", at = @At("HEAD"), cancellable = true, remap = false)
    private static void progressivevelocity$allowNegotiatedHub(CallbackInfo callback) {
        if (HubControl.isHubWorld()) {
            callback.cancel();
        }
    }
}
