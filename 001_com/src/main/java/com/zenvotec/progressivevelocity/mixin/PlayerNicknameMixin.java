/*
 * Rewrites the results of Player.getName and Player.getDisplayName, but only when the flag
 * f_46443_ of the player's m_9236_() is set. getName goes through NicknameDisplay.name, keyed by
 * m_20148_(). getDisplayName goes through NicknameDisplay.display and then
 * ChatAnimationClient.renderIdentity, so the animation step works on the already nicknamed
 * component.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.ChatAnimationClient;
import com.zenvotec.progressivevelocity.client.NicknameDisplay;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Replaces client-side player names and display names with their nicknames. */
@Mixin(Player.class)
public abstract class PlayerNicknameMixin {

    @Inject(method = "getName", at = @At("RETURN"), cancellable = true)
    private void progressivevelocity$nickname(CallbackInfoReturnable<Component> callback) {
        Player player = (Player) (Object) this;
        if (player.m_9236_().f_46443_) {
            callback.setReturnValue(
                NicknameDisplay.name(player.m_20148_(), callback.getReturnValue())
            );
        }
    }

    @Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
    private void progressivevelocity$displayNickname(CallbackInfoReturnable<Component> callback) {
        Player player = (Player) (Object) this;
        if (player.m_9236_().f_46443_) {
            // display receives vanilla's display name together with getName() of m_36316_() as its
            // third argument.
            Component nicknamed = NicknameDisplay.display(
                player.m_20148_(),
                callback.getReturnValue(),
                player.m_36316_().getName()
            );
            // The nicknamed component, m_5647_() and m_20148_() are passed together to
            // renderIdentity, and its result replaces the return value.
            callback.setReturnValue(ChatAnimationClient.renderIdentity(
                nicknamed,
                player.m_5647_(),
                player.m_20148_()
            ));
        }
    }
}
