/*
 * In a hub world, makes Create's potato cannon report that no projectile type matches any item. It
 * does this by returning an empty Optional from getTypeForItem before the method body runs;
 * outside a hub the lookup proceeds unchanged.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubControl;

import java.util.Optional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.simibubi.create.api.equipment.potatoCannon.PotatoCannonProjectileType", remap = false)
public abstract class CreateProjectileHubMixin {
    @Inject(method = "getTypeForItem", at = @At("HEAD"), cancellable = true, remap = false)
    private static void progressivevelocity$noHubAmmunition(CallbackInfoReturnable<Optional<?>> callback) {
        // The hub check runs on every lookup, so the result follows whichever world the client is
        // currently in.
        if (HubControl.isHubWorld()) {
            callback.setReturnValue(Optional.empty());
        }
    }
}
