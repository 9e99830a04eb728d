/*
 * Filters system chat at the head of handleSystemChat. When NetworkAccess is active and
 * MenuStamp.from finds a stamp in the packet's content, the message is dropped unless this
 * listener is the one the client currently returns from m_91403_. Unstamped chat, and any chat
 * while inactive, always reaches vanilla.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.MenuStamp;
import com.zenvotec.progressivevelocity.client.NetworkAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Drops menu-stamped system chat that arrives on a listener which is no longer the active one. */
@Mixin(ClientPacketListener.class)
public abstract class MenuListenerMixin {

    @Inject(method = "handleSystemChat", at = @At("HEAD"), cancellable = true)
    private void progressivevelocity$ignoreRetiredMenu(ClientboundSystemChatPacket packet, CallbackInfo callback) {
        if (!NetworkAccess.active() || MenuStamp.from(packet.f_237849_()) == null) {
            return;
        }
        Minecraft client = Minecraft.m_91087_();
        // The cast to Object allows an identity comparison between this mixin instance and the
        // client's current listener.
        if (client.m_91403_() != (Object) this) {
            callback.cancel();
        }
    }
}
