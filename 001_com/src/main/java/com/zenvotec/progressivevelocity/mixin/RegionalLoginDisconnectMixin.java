/*
 * Mirrors the play-phase disconnect hook for the login listener: RegionalControl.onDisconnect
 * receives the login connection and reason at the head of onDisconnect, and a true result cancels
 * vanilla handling. Because both phases share one decision function, a disconnect can be taken
 * over whether it happens before or after login completes.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.RegionalControl;

import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets RegionalControl take over a disconnect during login. */
@Mixin(ClientHandshakePacketListenerImpl.class)
public abstract class RegionalLoginDisconnectMixin {

    @Shadow
    @Final
    private Connection f_104522_;

    @Inject(method = "onDisconnect", at = @At("HEAD"), cancellable = true)
    private void progressivevelocity$regionalDisconnect(Component reason, CallbackInfo callback) {
        if (RegionalControl.onDisconnect(this.f_104522_, reason)) {
            callback.cancel();
        }
    }
}
