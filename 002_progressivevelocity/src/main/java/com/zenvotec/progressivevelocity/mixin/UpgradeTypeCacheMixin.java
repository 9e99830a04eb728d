/*
 * Stops the targeted UpgradeTypeCache.doCache from running on hub worlds when
 * HubRegistryCache.clearIfAbsent returns true, logging each skip. Off the hub, or when
 * clearIfAbsent returns false, doCache runs unchanged. The decision uses whether the given
 * RegistryAccess is the client connection's own and whether the upgrade_orb_type registry resolves
 * in it, and CACHE is passed in for clearIfAbsent to act on.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubWorld;
import com.zenvotec.progressivevelocity.protocol.HubRegistryCache;
import com.mojang.logging.LogUtils;

import java.util.HashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "io.redspace.ironsspellbooks.api.backwards_compat.UpgradeTypeCache", remap = false)
@Pseudo
public abstract class UpgradeTypeCacheMixin {

    /**
     * The target's shared static map, shadowed so it can be handed to clearIfAbsent.
     */
    @Shadow @Final public static HashMap<?, ?> CACHE;

    @Inject(method = "doCache", at = @At("HEAD"), cancellable = true, remap = false)
    private static void progressivevelocity$optionalUpgradeCache(RegistryAccess access,
                                                                 CallbackInfo cancellationInfo) {
        Minecraft client = Minecraft.m_91087_();
        // Hub status comes from the client's f_91073_ field, not from the access argument.
        if (!(client.f_91073_ instanceof HubWorld hubWorld) || !hubWorld.norrania$isHub()) return;

        ClientPacketListener connection = client.m_91403_();
        // With no connection this is false rather than throwing on a null listener.
        boolean sameRegistryAccess = connection != null && connection.m_105152_() == access;
        boolean available = access.m_6632_(ResourceKey.m_135788_(ResourceLocation.fromNamespaceAndPath(
                "irons_spellbooks", "upgrade_orb_type"))).isPresent();
        if (HubRegistryCache.clearIfAbsent(true, sameRegistryAccess, available, CACHE)) {
            LogUtils.getLogger().info("ProgressiveVelocity skipped absent upgrade orb cache for hub");
            cancellationInfo.cancel();
        }
    }
}
