/*
 * Records whether the packet listener reported hub mode when a ClientLevel finishes construction,
 * and answers HubWorld queries from that recorded value. The answer is false whenever
 * NetworkAccess stops permitting the listener's m_104910_() value, even if hub was captured
 * earlier.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubWorld;
import com.zenvotec.progressivevelocity.client.NetworkAccess;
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

/** Captures the connection's hub mode when the client world is created. */
@Mixin(ClientLevel.class)
public abstract class ClientLevelMixin implements HubWorld {
    @Shadow @Final private ClientPacketListener f_104561_;
    @Unique private boolean norrania$hub;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void norrania$captureMode(CallbackInfo callback) {
        // If the value is not permitted at construction, norrania$hub stays false for the life of
        // this level.
        if (!NetworkAccess.permits(f_104561_.m_104910_())) return;
        norrania$hub = ((HubWorld) f_104561_).norrania$isHub();
        LogUtils.getLogger().info("ProgressiveVelocity world mode captured as {}",
                norrania$hub ? "HUB" : "NORMAL");
    }

    @Override
    public boolean norrania$isHub() {
        return norrania$hub && NetworkAccess.permits(f_104561_.m_104910_());
    }
}
