/*
 * Intercepts the targeted PMLDamageTypes lookup on hub worlds and may return a holder chosen by
 * HubDamageTypes.fallback instead of running that lookup. Outside the hub, or when fallback
 * returns null, the original method runs as usual.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubWorld;
import com.zenvotec.progressivevelocity.protocol.HubDamageTypes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Supplies a fallback damage type holder from PML's damage type lookup while in the hub.
 */
@Mixin(targets = "com.kettle.pml.core.PMLDamageTypes", remap = false)
@Pseudo
public abstract class PmlDamageTypesMixin {

    @Inject(method = "getDamageType(Lnet/minecraft/world/level/Level;Lnet/minecraft/resources/ResourceKey;)Lnet/minecraft/core/Holder$Reference;",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void progressivevelocity$vanillaAttack(Level level, ResourceKey<DamageType> key,
                                                          CallbackInfoReturnable<Holder.Reference<DamageType>> callbackInfo) {
        // A level that is not a HubWorld, or one whose norrania$isHub is false, keeps the original
        // lookup.
        if (!(level instanceof HubWorld hubWorld) || !hubWorld.norrania$isHub()) return;

        Registry<DamageType> damageTypes = level.m_9598_().m_175515_(Registries.f_268580_);
        // fallback receives true, two parts of the key's location and two suppliers that touch the
        // registry only when fallback calls them: one tests whether m_203636_ finds the key, the
        // other calls m_246971_ with DamageTypes.f_268464_.
        Holder.Reference<DamageType> damageType = HubDamageTypes.fallback(true,
                key.m_135782_().m_135827_(), key.m_135782_().m_135815_(),
                () -> damageTypes.m_203636_(key).isPresent(),
                () -> damageTypes.m_246971_(DamageTypes.f_268464_));
        // A null result leaves the return value unset, so the original lookup proceeds.
        if (damageType != null) callbackInfo.setReturnValue(damageType);
    }
}
