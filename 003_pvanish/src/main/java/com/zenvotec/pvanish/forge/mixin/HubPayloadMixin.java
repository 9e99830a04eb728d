/*
 * When the hub's payload class is present, this hooks its channel check so that the hub side
 * admits the PVanish client channel while ClientControl reports something pending. Every other
 * case falls through to the hub's own answer, and require = 0 lets loading continue if the target
 * method is absent.
 */
package com.zenvotec.pvanish.forge.mixin;

import com.zenvotec.pvanish.client.ClientControl;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Optional compatibility with the hub's plugin-channel policy. */
@Pseudo
@Mixin(targets = "com.zenvotec.progressivevelocity.protocol.HubPayloads", remap = false)
public abstract class HubPayloadMixin {
    @Inject(method = "allowed", at = @At("HEAD"),
            cancellable = true, require = 0)
    private static void pvanish$hello(boolean hub, ResourceLocation channel,
            CallbackInfoReturnable<Boolean> callback) {
        if (hub && ClientControl.CHANNEL.equals(channel) && ClientControl.pending()) {
            callback.setReturnValue(true);
        }
    }
}
