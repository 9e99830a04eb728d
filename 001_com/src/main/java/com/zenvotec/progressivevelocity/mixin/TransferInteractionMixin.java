/*
 * Cancels the client's mining, item use, entity interaction, attack and inventory click handlers
 * at their start whenever TransferControl reports that interaction is blocked for the current play
 * connection. Every injection calls the one shared check, so they all switch on and off together.
 * Mining then reports false, use and interact report PASS, and the void methods return early.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.TransferControl;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.InteractionResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MultiPlayerGameMode.class)
public abstract class TransferInteractionMixin {
    /**
     * Returns false when there is no play listener, such as on the title screen or during login,
     * so nothing is cancelled outside a play session. Otherwise the listener's m_104910_ value
     * decides through TransferControl.blocksInteraction.
     */
    @Unique
    private static boolean progressivevelocity$interactionBlocked() {
        ClientPacketListener listener = Minecraft.m_91087_().m_91403_();
        return listener != null && TransferControl.blocksInteraction(listener.m_104910_());
    }

    @Inject(method = {"startDestroyBlock", "continueDestroyBlock"}, at = @At("HEAD"), cancellable = true)
    private void progressivevelocity$blockMining(CallbackInfoReturnable<Boolean> callback) {
        if (progressivevelocity$interactionBlocked()) callback.setReturnValue(false);
    }

    @Inject(method = {"useItem", "useItemOn", "interact", "interactAt"}, at = @At("HEAD"), cancellable = true)
    private void progressivevelocity$blockUse(CallbackInfoReturnable<InteractionResult> callback) {
        if (progressivevelocity$interactionBlocked()) callback.setReturnValue(InteractionResult.PASS);
    }

    @Inject(method = {"attack", "handleInventoryMouseClick"}, at = @At("HEAD"), cancellable = true)
    private void progressivevelocity$blockInteraction(CallbackInfo callback) {
        if (progressivevelocity$interactionBlocked()) callback.cancel();
    }
}
