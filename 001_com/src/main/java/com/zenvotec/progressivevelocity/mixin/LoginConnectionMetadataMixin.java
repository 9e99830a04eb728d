/*
 * Captures identity for each login handshake. When a ClientHandshakePacketListenerImpl is
 * constructed, its connection and server entry are recorded in ConnectionMetadata, and
 * NetworkAccess tracking begins for that connection. The hook runs at the constructor's return, so
 * both shadowed final fields are already assigned.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.ConnectionMetadata;
import com.zenvotec.progressivevelocity.client.NetworkAccess;

import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.Connection;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientHandshakePacketListenerImpl.class)
public abstract class LoginConnectionMetadataMixin {
    @Shadow @Final private Connection f_104522_;
    @Shadow @Final private ServerData f_243717_;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void progressivevelocity$captureServerIdentity(CallbackInfo callback) {
        // Metadata is captured before NetworkAccess.begin.
        ConnectionMetadata.capture(f_104522_, f_243717_);
        // Server data may be null. In that case NetworkAccess.begin receives null instead of
        // reading a field from it.
        NetworkAccess.begin(f_104522_, f_243717_ == null ? null : f_243717_.f_105363_);
    }
}
