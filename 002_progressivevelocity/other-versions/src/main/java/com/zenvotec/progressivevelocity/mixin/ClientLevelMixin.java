/*
 * Gives each client level a fixed hub flag, copied from its packet listener when the level is
 * constructed, and exposes the flag through HubWorld.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubWorld;
import com.mojang.logging.LogUtils;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientLevel.class)
public abstract class ClientLevelMixin implements HubWorld {

    @Shadow
    @Final
    private ClientPacketListener f_104561_;

    @Unique
    private boolean norrania$hub;

    /**
     * Runs at the end of the constructor, so the listener field is already assigned. The cast
     * requires the listener to implement HubWorld. A mode change on the listener after this point
     * does not affect an existing level.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void norrania$captureMode(CallbackInfo callback) {
        norrania$hub = ((HubWorld) f_104561_).norrania$isHub();
        LogUtils.getLogger().info("ProgressiveVelocity world mode captured as {}", norrania$hub ? "HUB" : "NORMAL");
    }

    @Override
    public boolean norrania$isHub() {
        return norrania$hub;
    }
}
