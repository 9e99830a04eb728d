package com.zenvotec.pvanish.mixin;

import com.zenvotec.pvanish.backend.BackendGuard;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Keeps names of players hidden from the command source out of its online player names.
@Mixin(class_2168.class)
public abstract class CommandSourceMixin {

    @Inject(method = "getOnlinePlayerNames", at = @At("HEAD"), cancellable = true)
    private void pvanish$names(CallbackInfoReturnable<Collection<String>> callback) {
        class_2168 source = (class_2168) (Object) this;
        // Without an active backend the vanilla list is used unchanged.
        if (!BackendGuard.active()) {
            return;
        }
        List<class_3222> players = source.method_9211().method_3760().method_14571();
        // non-player sources get the full list; a real player only sees their own visible set.
        if (source.method_9228() instanceof class_3222 observer) {
            players = BackendGuard.visiblePlayers(observer, players);
        }
        // Only the keys of BackendGuard.playerNames are returned; while the backend is active the
        // vanilla method never runs.
        callback.setReturnValue(BackendGuard.playerNames(players).keySet());
    }
}
