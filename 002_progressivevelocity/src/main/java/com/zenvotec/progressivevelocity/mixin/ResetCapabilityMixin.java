/*
 * Adds the clientresetpacket entry to Forge's client mod list reply when ClientReset.isReady() is
 * true, so the reply advertises that capability.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.reset.ClientReset;

import java.util.List;

import net.minecraftforge.network.HandshakeMessages;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Advertises the client reset capability in Forge's mod list reply. */
@Mixin(value = HandshakeMessages.C2SModListReply.class, remap = false)
public abstract class ResetCapabilityMixin {
    @Shadow private List<String> mods;

    @Inject(method = "<init>()V", at = @At("RETURN"))
    private void progressivevelocity$advertiseReset(CallbackInfo callback) {
        // Runs once the no-arg constructor returns; the contains check keeps the name from being
        // listed twice.
        if (ClientReset.isReady() && !this.mods.contains("clientresetpacket"))
            this.mods.add("clientresetpacket");
    }
}
