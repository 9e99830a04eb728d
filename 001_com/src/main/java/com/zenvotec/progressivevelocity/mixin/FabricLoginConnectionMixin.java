/*
 * Supplies a fallback for Fabric networking's login-connection lookup. When that lookup returns
 * null, RegionalControl.hiddenLoginConnection is asked instead, and its connection is returned if
 * there is one.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.RegionalControl;

import net.minecraft.network.Connection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Pseudo with require = 0 lets this load when the Fabric class or method is absent, in which case
 * the injection is skipped rather than failing.
 */
@Pseudo
@Mixin(targets = "net.fabricmc.fabric.impl.networking.client.ClientNetworkingImpl", remap = false)
public abstract class FabricLoginConnectionMixin {
    @Inject(method = "getLoginConnection", at = @At("RETURN"), cancellable = true, require = 0)
    private static void progressivevelocity$hiddenLoginConnection(CallbackInfoReturnable<Connection> result) {
        // A non-null connection from Fabric always wins, and the fallback is used only for null.
        if (result.getReturnValue() != null)
            return;
        Connection hidden = RegionalControl.hiddenLoginConnection();
        if (hidden != null)
            result.setReturnValue(hidden);
    }
}
