/*
 * Draws the current TransferView or LoadingGameScreen once more at the tail of each frame, so it
 * ends up above everything the renderer drew before. It applies the same eligibility and
 * screen-type checks as the keyboard hook, which makes drawing and input switch on together.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.LoadingGameScreen;
import com.zenvotec.progressivevelocity.client.NetworkAccess;
import com.zenvotec.progressivevelocity.client.TransferView;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class CreeperRunOverlayMixin {
    @Inject(method = "render", at = @At("TAIL"))
    private void progressivevelocity$aboveLoadingOverlay(float partialTick, long nanos, boolean renderLevel, CallbackInfo callback) {
        Minecraft client = Minecraft.m_91087_();
        if (client.m_91091_() || !NetworkAccess.loginEligible() || client.m_91265_() == null
                || !(client.f_91080_ instanceof TransferView) && !(client.f_91080_ instanceof LoadingGameScreen))
            return;
        // A fresh GuiGraphics is created every frame. The screen is rendered with mouse position
        // 0, 0 rather than the real cursor, along with the frame's partial tick.
        GuiGraphics graphics = new GuiGraphics(client, client.m_91269_().m_110104_());
        client.f_91080_.m_88315_(graphics, 0, 0, partialTick);
        graphics.m_280262_();
    }
}
