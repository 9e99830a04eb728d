/*
 * Intercepts updatePlayer on ChunkMap$TrackedEntity for one observer at a time while BackendGuard
 * is active. Two kinds of tracked entity are affected: a nameplate the observer may not see, and
 * an entity whose BackendGuard.actor is a player hidden from the observer. For either,
 * method_18733 runs for that observer and the vanilla update is cancelled. All other entities are
 * left to the vanilla update.
 */
package com.zenvotec.pvanish.mixin;

import com.zenvotec.pvanish.backend.BackendGuard;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.server.level.ChunkMap$TrackedEntity")
public abstract class TrackingMixin {

    /**
     * The tracked entity this instance belongs to. Each visibility test below is made against it.
     */
    @Shadow
    @Final
    private class_1297 field_18247;

    @Shadow
    public abstract void method_18733(class_3222 player);

    // Stops tracking nameplates the observer may not see, and entities whose actor is
    // hidden from the observer.
    @Inject(method = "updatePlayer", at = @At("HEAD"), cancellable = true)
    private void pvanish$hide(class_3222 observer, CallbackInfo callback) {
        if (!BackendGuard.active()) {
            return;
        }
        // Nameplates are checked first under their own rule and return early, so the actor check
        // never runs for a hidden nameplate.
        if (BackendGuard.nameplate(field_18247) && !BackendGuard.nameplateVisible(observer, field_18247)) {
            method_18733(observer);
            callback.cancel();
            return;
        }
        class_3222 actor = BackendGuard.actor(field_18247);
        // A null actor, or an actor the observer can see, leaves tracking to the vanilla update.
        if (actor == null || BackendGuard.visible(observer, actor)) {
            return;
        }
        // Both refusal paths call method_18733 for this observer before cancelling, so the same
        // call handles a hidden nameplate and a hidden actor.
        method_18733(observer);
        callback.cancel();
    }
}
