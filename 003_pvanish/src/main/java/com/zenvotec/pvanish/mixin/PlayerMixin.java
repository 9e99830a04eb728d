/*
 * Adjusts players according to BackendGuard state. getName and getDisplayName substitute a
 * nickname whenever BackendGuard.nickname returns one for a class_3222. playSound is cancelled for
 * any player that BackendGuard.vanished accepts. hurt returns false when the target or the
 * source's method_5529 entity is an observer. The nickname hooks need a class_3222, while the
 * sound and damage hooks pass any class_1657 to BackendGuard.
 */
package com.zenvotec.pvanish.mixin;

import com.zenvotec.pvanish.backend.BackendGuard;
import com.zenvotec.pvanish.backend.NicknameComponents;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerMixin {

    // A server player with a nickname gets a copy of the nickname as its name.
    @Inject(method = "getName", at = @At("HEAD"), cancellable = true)
    private void pvanish$nickname(CallbackInfoReturnable<class_2561> callback) {
        // The mixin targets class_1657, which includes non-server players. The instanceof check
        // limits nickname substitution to class_3222 instances, and everything else keeps its
        // vanilla name.
        if ((Object) this instanceof class_3222 player) {
            class_2561 nickname = BackendGuard.nickname(player);
            if (nickname != null) {
                // Returning a copy means a caller that appends to or styles the name does not
                // change the component BackendGuard holds.
                callback.setReturnValue(nickname.method_27661());
            }
        }
    }

    // In the display name, the profile name is replaced by the nickname.
    @Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
    private void pvanish$display(CallbackInfoReturnable<class_2561> callback) {
        // This hook runs at RETURN rather than HEAD. The vanilla display name is built first, and
        // NicknameComponents.replace rewrites that result instead of building a name from scratch.
        if ((Object) this instanceof class_3222 player) {
            class_2561 nickname = BackendGuard.nickname(player);
            if (nickname != null) {
                // The text to replace is the profile name from method_7334().getName(), not the
                // result of getName(). getName() is already swapped for a nickname by the hook
                // above.
                callback.setReturnValue(NicknameComponents.replace(callback.getReturnValue(),
                        player.method_7334().getName(), nickname));
            }
        }
    }

    /**
     * The hook cancels every call to playSound on a vanished player from this class, on either
     * side. ClientSoundMixin adds its own silent check at the head of the same method.
     */
    @Inject(method = "playSound", at = @At("HEAD"), cancellable = true)
    private void pvanish$sound(class_3414 sound, float volume, float pitch, CallbackInfo callback) {
        class_1657 player = (class_1657) (Object) this;
        // If vanished returns false, the sound plays as usual.
        if (BackendGuard.vanished(player)) {
            callback.cancel();
        }
    }

    // Observers neither take damage nor deal it.
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void pvanish$hurt(class_1282 source, float amount, CallbackInfoReturnable<Boolean> callback) {
        // Either side being an observer makes hurt return false. The null check is needed because
        // a damage source may have no method_5529 entity, in which case only the target is tested.
        if (BackendGuard.observer((class_1657) (Object) this)
                || source.method_5529() != null && BackendGuard.observer(source.method_5529())) {
            callback.setReturnValue(false);
        }
    }
}
