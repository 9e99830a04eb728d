/*
 * Hooks the client tick and screen changes so TransferControl can keep its transfer view in place.
 * Each tick starts with beginClientTick and ends with tickHiddenView. Every setScreen argument is
 * first replaced by TransferControl.loadingScreen. A request whose replacement is the TransferView
 * already showing is cancelled, so that view is not set again.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.TransferControl;
import com.zenvotec.progressivevelocity.client.TransferView;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class TransferScreenMixin {
    @Inject(method = "tick", at = @At("HEAD"))
    private void progressivevelocity$beginClientTick(CallbackInfo callback) {
        TransferControl.beginClientTick();
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void progressivevelocity$tickHiddenView(CallbackInfo callback) {
        TransferControl.tickHiddenView();
    }

    @Inject(method = "setScreen", at = @At("HEAD"), cancellable = true)
    private void progressivevelocity$keepTransferView(Screen requested, CallbackInfo callback) {
        Screen current = Minecraft.m_91087_().f_91080_;
        // Cancels only while a TransferView is current and the mapped request is that same
        // instance, so a request that maps to any other screen still goes through.
        if (current instanceof TransferView && TransferControl.loadingScreen(requested) == current) {
            callback.cancel();
        }
    }

    @ModifyVariable(method = "setScreen", at = @At("HEAD"), argsOnly = true)
    private Screen progressivevelocity$transferScreen(Screen requested) {
        return TransferControl.loadingScreen(requested);
    }
}
