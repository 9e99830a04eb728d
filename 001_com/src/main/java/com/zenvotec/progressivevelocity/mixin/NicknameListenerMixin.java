/*
 * Hooks the tail of the two player-info handlers in ClientPacketListener, so NicknameDisplay sees
 * each update packet and each removal after vanilla has applied it. Both calls pass the listener
 * itself, so NicknameDisplay can tell which connection the change came from.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.NicknameDisplay;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Passes player info updates and removals on to the nickname display. */
@Mixin(ClientPacketListener.class)
public abstract class NicknameListenerMixin {

    /**
     * A TAIL injection runs after vanilla's own handling, so NicknameDisplay sees the player list
     * already updated.
     */
    @Inject(method = "handlePlayerInfoUpdate", at = @At("TAIL"))
    private void progressivevelocity$nicknames(ClientboundPlayerInfoUpdatePacket packet, CallbackInfo callback) {
        NicknameDisplay.updated((ClientPacketListener) (Object) this, packet);
    }

    @Inject(method = "handlePlayerInfoRemove", at = @At("TAIL"))
    private void progressivevelocity$forgetNames(ClientboundPlayerInfoRemovePacket packet, CallbackInfo callback) {
        // Only packet.f_244383_() is forwarded here, not the whole removal packet.
        NicknameDisplay.removed((ClientPacketListener) (Object) this, packet.f_244383_());
    }
}
