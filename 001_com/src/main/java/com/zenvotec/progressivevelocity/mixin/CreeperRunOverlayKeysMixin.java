/*
 * Sends a fixed set of keys straight to a TransferView or LoadingGameScreen while that screen is
 * drawn as an overlay, and hides those keys from normal keyboard handling. The gate is
 * NetworkAccess login eligibility plus several client checks that also gate the overlay drawing
 * hook.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.LoadingGameScreen;
import com.zenvotec.progressivevelocity.client.NetworkAccess;
import com.zenvotec.progressivevelocity.client.TransferView;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public abstract class CreeperRunOverlayKeysMixin {
    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void progressivevelocity$overlayInput(long window, int key, int scan, int action, int modifiers,
                                                  CallbackInfo callback) {
        Minecraft client = Minecraft.m_91087_();
        if (client.m_91091_() || !NetworkAccess.loginEligible())
            return;
        // The key must come from the game's own window, and the current screen must be a
        // TransferView or LoadingGameScreen. Anything else falls through to vanilla.
        if (window != client.m_91268_().m_85439_() || client.m_91265_() == null || !(client.f_91080_ instanceof TransferView) && !(client.f_91080_ instanceof LoadingGameScreen))
            return;
        // Only space, up, W, down, S and escape are taken over; every other key keeps its normal
        // handling.
        if (key != GLFW.GLFW_KEY_SPACE && key != GLFW.GLFW_KEY_UP && key != GLFW.GLFW_KEY_W
                && key != GLFW.GLFW_KEY_DOWN && key != GLFW.GLFW_KEY_S && key != GLFW.GLFW_KEY_ESCAPE)
            return;

        // Presses and releases go to separate screen methods. Any other GLFW action, such as key
        // repeat, is not forwarded but is still cancelled below.
        if (action == GLFW.GLFW_PRESS)
            client.f_91080_.m_7933_(key, scan, modifiers);
        else if (action == GLFW.GLFW_RELEASE)
            client.f_91080_.m_7920_(key, scan, modifiers);
        // Cancelled for every listed key once the gate passes, so vanilla key handling never sees
        // these keys while the overlay is up.
        callback.cancel();
    }
}
