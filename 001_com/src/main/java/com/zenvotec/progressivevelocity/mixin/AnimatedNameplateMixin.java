/*
 * Runs at the start of every Display tick and animates only text displays, and only on the client
 * side. Each tick it reads the current text, asks this entity's AnimatedDisplayText for the frame
 * to show, and writes the frame back only when it differs from the current text.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.AnimatedDisplayText;
import com.zenvotec.progressivevelocity.client.ChatAnimationClient;
import com.zenvotec.progressivevelocity.client.NetworkAccess;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Display.class)
public abstract class AnimatedNameplateMixin {
    /**
     * Each Display instance gets its own animator, because the field is added to the entity;
     * displays that are not text displays carry one that is never used.
     */
    @Unique private final AnimatedDisplayText progressivevelocity$textAnimation = new AnimatedDisplayText();

    @Inject(method = "tick", at = @At("HEAD"))
    private void progressivevelocity$animateName(CallbackInfo callback) {
        if (!((Object) this instanceof Display.TextDisplay label)) return;
        if (!label.m_9236_().f_46443_) return;

        Component current = label.m_20088_().m_135370_(TextDisplayDataAccessor.progressivevelocity$text());
        Component frame = progressivevelocity$textAnimation.update(
                current, NetworkAccess.active(), ChatAnimationClient::renderName);
        if (!frame.equals(current)) {
            label.m_20088_().m_135381_(TextDisplayDataAccessor.progressivevelocity$text(), frame);
        }
    }
}
