/*
 * Offers every play-phase disconnect, with its connection and reason, to
 * RegionalControl.onDisconnect first. When that returns true, vanilla onDisconnect is cancelled
 * and RegionalControl is responsible for what follows; a false result leaves vanilla handling
 * unchanged.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.RegionalControl;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets RegionalControl take over a disconnect of the play connection. */
@Mixin(ClientPacketListener.class)
public abstract class RegionalDisconnectMixin {

    @Shadow
    @Final
    private Connection f_104885_;

    @Inject(method = "onDisconnect", at = @At("HEAD"), cancellable = true)
    private void progressivevelocity$regionalDisconnect(Component reason, CallbackInfo callback) {
        if (RegionalControl.onDisconnect(this.f_104885_, reason)) {
            callback.cancel();
        }
    }
}
