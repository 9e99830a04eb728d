/*
 * While BackendGuard is active, SEF's vanish queries are answered from it and SEF's own
 * computation is skipped. When the guard is inactive, SEF's logic runs as usual.
 */
package com.zenvotec.pvanish.forge.mixin;

import com.zenvotec.pvanish.backend.BackendGuard;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Priority wins if both optional vanish implementations are present. */
@Pseudo
@Mixin(targets = "com.zenvotec.sef.vanish.VanishUtil", remap = false, priority = 1_100)
public abstract class SefVanishMixin {
    @Inject(method = "isVanished(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/entity/Entity;)Z",
            at = @At("HEAD"), cancellable = true, require = 0)
    private static void pvanish$authority(Player player, Entity observer, CallbackInfoReturnable<Boolean> callback) {
        // A player that is not a ServerPlayer also falls through to SEF's own check.
        if (BackendGuard.active() && player instanceof ServerPlayer actor) {
            // A server-player observer gets a per-viewer answer, the inverse of
            // BackendGuard.visible(viewer, actor). Any other observer, including null, gets the
            // actor's global vanished flag.
            callback.setReturnValue(observer instanceof ServerPlayer viewer
                    ? !BackendGuard.visible((net.minecraft.class_3222) viewer, (net.minecraft.class_3222) actor) : BackendGuard.vanished(actor));
        }
    }

    @Inject(method = "getVanishLevel",
            at = @At("HEAD"), cancellable = true, require = 0)
    private static void pvanish$level(Entity actor, CallbackInfoReturnable<Integer> callback) {
        // This covers any entity, not only players, whenever the guard is active.
        if (BackendGuard.active()) {
            callback.setReturnValue(BackendGuard.level((net.minecraft.class_1297) actor));
        }
    }
}
