/*
 * Cancels a player's playSound at its head when two things hold: the player's level has field_9236
 * set, and ClientControl.silent accepts the player's method_5667 value. Other players and levels
 * play sounds normally.
 */
package com.zenvotec.pvanish.mixin;

import com.zenvotec.pvanish.client.ClientControl;

import net.minecraft.class_1657;
import net.minecraft.class_3414;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class ClientSoundMixin {

    // Client side only: sounds of players that ClientControl marks as silent are dropped.
    @Inject(method = "playSound", at = @At("HEAD"), cancellable = true)
    private void pvanish$localSound(class_3414 sound, float volume, float pitch, CallbackInfo callback) {
        class_1657 player = (class_1657) (Object) this;
        // The level flag is tested first, so ClientControl.silent is only consulted for players
        // whose level sets it.
        if (player.method_37908().field_9236 && ClientControl.silent(player.method_5667())) {
            callback.cancel();
        }
    }
}
