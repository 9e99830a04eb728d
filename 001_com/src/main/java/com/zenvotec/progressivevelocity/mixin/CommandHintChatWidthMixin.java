/*
 * Two hooks on ChatComponent work as a pair while the network is active. getWidth returns a
 * narrower value whenever the chat screen's command suggestions report a hint, and render compares
 * the width with the last frame's width and calls m_93769_ when it changed. Render reads the width
 * through the first hook, so showing or hiding a hint leads to one rewrap on the next render.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.CommandHintContext;
import com.zenvotec.progressivevelocity.client.HintPanelLayout;
import com.zenvotec.progressivevelocity.client.NetworkAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.CommandSuggestions;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Narrows the chat while a command help panel is shown beside it. */
@Mixin(ChatComponent.class)
public abstract class CommandHintChatWidthMixin {
    /**
     * -1 means no width has been recorded yet, so the first frame, and the first frame after the
     * network was inactive, records the width without rewrapping.
     */
    @Unique private int progressivevelocity$lastWidth = -1;

    @Shadow public abstract int m_93813_();
    @Shadow public abstract void m_93769_();

    @Inject(method = "getWidth()I", at = @At("RETURN"), cancellable = true)
    private void progressivevelocity$reserveHelpColumn(CallbackInfoReturnable<Integer> callback) {
        if (!NetworkAccess.active()) return;
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (!(screen instanceof ChatScreen)) return;
        CommandSuggestions suggestions =
                ((CommandHintScreenAccessor) screen).progressivevelocity$commandSuggestions();
        if (suggestions instanceof CommandHintContext context && context.progressivevelocity$hasCommandHint()) {
            // HintPanelLayout derives the reduced width from the screen width and the value the
            // original method computed.
            callback.setReturnValue(HintPanelLayout.chatWidthWithHelp(screen.f_96543_,
                    callback.getReturnValue()));
        }
    }

    /** Rewraps the chat whenever its width changes. */
    @Inject(method = "render", at = @At("HEAD"))
    private void progressivevelocity$rewrapChangedWidth(GuiGraphics graphics, int tick,
            int mouseX, int mouseY, CallbackInfo callback) {
        if (!NetworkAccess.active()) {
            // Reset while inactive so that, after reactivation, the width is not compared against
            // a stale value.
            progressivevelocity$lastWidth = -1;
            return;
        }
        int width = m_93813_();
        if (progressivevelocity$lastWidth != -1 && width != progressivevelocity$lastWidth) {
            m_93769_();
        }
        progressivevelocity$lastWidth = width;
    }
}
