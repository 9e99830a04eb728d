/*
 * On a hub level, makes Moonlight's SoftFluidRegistry.getValues return an empty list when the
 * level's registry access has no moonlight:soft_fluids registry. Otherwise the original method
 * runs unchanged.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubWorld;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.mehvahdjukaar.moonlight.api.fluids.SoftFluidRegistry", remap = false)
public abstract class MoonlightFluidsMixin {
    @Inject(method = "getValues", at = @At("HEAD"), cancellable = true, remap = false)
    private static void progressivevelocity$optionalFluids(CallbackInfoReturnable<Collection<?>> callback) {
        // The level is fetched again on every call, and a null level is handled because the
        // instanceof test below fails for null.
        class_638 level = class_310.method_1551().field_1687;
        if (!(level instanceof HubWorld world) || !world.norrania$isHub()) {
            return;
        }
        class_5455 access = level.method_30349();
        // Only an empty lookup result short-circuits, so a hub that does provide the soft fluid
        // registry keeps the original values.
        if (access.method_33310(class_5321.method_29180(new class_2960("moonlight", "soft_fluids"))).isEmpty()) {
            callback.setReturnValue(List.of());
        }
    }
}
