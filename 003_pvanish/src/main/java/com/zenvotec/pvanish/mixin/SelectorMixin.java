/*
 * Hides players from entity selectors run by a player. At the head of findPlayers and
 * findEntities, the source's player is stored in a thread-local. getPredicate reads it and adds a
 * BackendGuard.visible test to the selector predicate. The return hooks filter the finished list
 * again and clear the thread-local. The thread-local carries the source because the getPredicate
 * hook gets no source argument.
 */
package com.zenvotec.pvanish.mixin;

import com.zenvotec.pvanish.backend.BackendGuard;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2300;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2300.class)
public abstract class SelectorMixin {

    /**
     * Holds the player running the current selector on this thread, between the HEAD and RETURN
     * hooks. When it is empty, getPredicate adds no filter.
     */
    @Unique
    private static final ThreadLocal<class_3222> pvanish$source = new ThreadLocal<>();

    @Inject(method = {"findPlayers", "findEntities"}, at = @At("HEAD"))
    private void pvanish$source(class_2168 source, CallbackInfoReturnable<?> callback) {
        // While BackendGuard is inactive, nothing is stored. The predicate hook also checks
        // active(), so no filter is added either way.
        if (!BackendGuard.active()) {
            return;
        }
        if (source.method_9228() instanceof class_3222 observer) {
            pvanish$source.set(observer);
        } else {
            // A non-player source clears any leftover value on this thread, so its search never
            // inherits another player's filter.
            pvanish$source.remove();
        }
    }

    // Invisibility joins the selector predicate, not only the finished list, so the
    // limit of @p/@r is applied after hidden players are already left out.
    @Inject(method = "getPredicate", at = @At("RETURN"), cancellable = true)
    private void pvanish$beforeLimit(CallbackInfoReturnable<Predicate<class_1297>> callback) {
        class_3222 observer = pvanish$source.get();
        if (BackendGuard.active() && observer != null) {
            // Non-players always pass the added test, and a player passes only if
            // BackendGuard.visible(observer, player) holds. Example: with a limit of 1, a hidden
            // player who is nearer is rejected during the search, so the nearest visible player is
            // returned instead of nothing.
            callback.setReturnValue(callback.getReturnValue()
                    .and(entity -> !(entity instanceof class_3222 actor) || BackendGuard.visible(observer, actor)));
        }
    }

    // The finished list is filtered again for player sources.
    @Inject(method = "findPlayers", at = @At("RETURN"), cancellable = true)
    private void pvanish$players(class_2168 source, CallbackInfoReturnable<List<class_3222>> callback) {
        // Only player sources are filtered, the same rule as in the HEAD hook. A non-player source
        // gets the vanilla result.
        if (BackendGuard.active() && source.method_9228() instanceof class_3222 observer) {
            callback.setReturnValue(BackendGuard.visiblePlayers(observer, callback.getReturnValue()));
        }
        // This clears after every findPlayers call, filtered or not, so the stored source does not
        // carry over into a later search on this thread.
        pvanish$source.remove();
    }

    @Inject(method = "findEntities", at = @At("RETURN"), cancellable = true)
    private void pvanish$entities(class_2168 source, CallbackInfoReturnable<List<? extends class_1297>> callback) {
        // The finished entity list gets the same visibility rule as the predicate. toList() builds
        // a new list instead of altering the returned one.
        if (BackendGuard.active() && source.method_9228() instanceof class_3222 observer) {
            callback.setReturnValue(callback.getReturnValue().stream()
                    .filter(entity -> !(entity instanceof class_3222 actor) || BackendGuard.visible(observer, actor))
                    .toList());
        }
        // findEntities clears the thread-local in the same way as findPlayers.
        pvanish$source.remove();
    }
}
