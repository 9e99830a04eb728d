package com.zenvotec.pvanish.mixin;

import com.zenvotec.pvanish.backend.BackendGuard;

import net.minecraft.class_2535;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3324.class)
public abstract class PlayerListMixin {

    // Quarantine starts at the head of placeNewPlayer, before vanilla announces the player.
    @Inject(method = "placeNewPlayer", at = @At("HEAD"))
    private void pvanish$quarantine(class_2535 connection, class_3222 player, CallbackInfo callback) {
        BackendGuard.joining(player);
    }

    /**
     * At RETURN, so the player is already out of the list when BackendGuard drops its state.
     */
    @Inject(method = "remove", at = @At("RETURN"))
    private void pvanish$leave(class_3222 player, CallbackInfo callback) {
        BackendGuard.leaving(player);
    }

    // Respawn replaces the ServerPlayer instance, so the state must follow to the new one.
    @Inject(method = "respawn", at = @At("RETURN"))
    private void pvanish$respawn(class_3222 previous, boolean keepEverything, CallbackInfoReturnable<class_3222> callback) {
        // The return value is the new instance; previous is the one being replaced.
        BackendGuard.respawned(previous, callback.getReturnValue());
    }

    // Lets nicknames resolve through the normal player lookup by name.
    @Inject(method = "getPlayerByName", at = @At("RETURN"), cancellable = true)
    private void pvanish$nickname(String name, CallbackInfoReturnable<class_3222> callback) {
        // Only consulted when the vanilla lookup finds nobody, so a real name always wins over a
        // nickname.
        if (callback.getReturnValue() == null && BackendGuard.active()) {
            class_3222 player = BackendGuard.playerByNickname(name);
            if (player != null) {
                callback.setReturnValue(player);
            }
        }
    }

    // The name array is replaced with the names BackendGuard reports for the online players.
    @Inject(method = "getPlayerNamesArray", at = @At("HEAD"), cancellable = true)
    private void pvanish$names(CallbackInfoReturnable<String[]> callback) {
        // The vanilla array is built only when the backend is inactive.
        if (BackendGuard.active()) {
            callback.setReturnValue(BackendGuard.playerNames(((class_3324) (Object) this).method_14571())
                    .keySet().toArray(String[]::new));
        }
    }
}
