/*
 * Intercepts the targeted lookups class's static init when the client's current level is a hub. It
 * checks two things: whether the given registry access is the same object the client packet
 * listener holds, and whether that access contains the firstaid damage_distributions registry.
 * HubRegistryCache.shouldSkip decides from both results. When it says skip, both static maps are
 * replaced with empty immutable maps and init returns early, so later lookups see empty data
 * instead of the results of the original body.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubWorld;
import com.zenvotec.progressivevelocity.protocol.HubRegistryCache;
import com.mojang.logging.LogUtils;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "ichttt.mods.firstaid.common.registries.FirstAidRegistryLookups", remap = false)
public abstract class FirstAidLookupsMixin {

    @Shadow
    private static Map<?, ?> DAMAGE_DISTRIBUTIONS;

    @Shadow
    private static Map<?, ?> DEBUFF_BUILDERS;

    @Inject(method = "init", at = @At("HEAD"), cancellable = true, remap = false)
    private static void progressivevelocity$optionalLookups(RegistryAccess registryAccess, boolean isRemote,
            CallbackInfo callback) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Outside a hub, or with no level loaded, init runs as normal.
        if (!(minecraft.f_91073_ instanceof HubWorld hub) || !hub.norrania$isHub()) {
            return;
        }
        ClientPacketListener connection = minecraft.m_91403_();
        boolean registryPresent = registryAccess.m_6632_(ResourceKey.m_135788_(ResourceLocation
                .fromNamespaceAndPath("firstaid", "damage_distributions"))).isPresent();
        // The comparison is by identity, and a null listener counts as a different registry
        // access.
        if (HubRegistryCache.shouldSkip(true, connection != null && connection.m_105152_() == registryAccess,
                registryPresent)) {
            // Replaces whatever the maps held before, including contents left from an earlier
            // init.
            DAMAGE_DISTRIBUTIONS = Map.of();
            DEBUFF_BUILDERS = Map.of();
            LogUtils.getLogger().info("ProgressiveVelocity skipped absent First Aid lookups for hub");
            callback.cancel();
        }
    }
}
