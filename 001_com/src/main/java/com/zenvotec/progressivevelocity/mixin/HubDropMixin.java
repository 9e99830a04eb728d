/*
 * Takes over the local player's drop action while in the hub world. It cancels the original drop
 * and supplies the result itself. While TransferControl blocks interaction the result is false
 * with nothing done. Otherwise the item is taken from the inventory, a drop action packet is sent,
 * and the result reports whether a stack came back.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubControl;
import com.zenvotec.progressivevelocity.client.TransferControl;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = LocalPlayer.class, priority = 1100)
public abstract class HubDropMixin {
    @Inject(method = "drop", at = @At("HEAD"), cancellable = true)
    private void progressivevelocity$vanillaHubDrop(boolean entireStack, CallbackInfoReturnable<Boolean> callback) {
        if (!HubControl.isHubWorld()) return;
        LocalPlayer player = (LocalPlayer) (Object) this;
        // Only the client's own player is handled here. Any other LocalPlayer instance falls
        // through to the original drop.
        if (player != Minecraft.m_91087_().f_91074_) return;
        // A blocked drop returns false before the inventory is touched or any packet is sent.
        if (TransferControl.blocksInteraction(player.f_108617_.m_104910_())) {
            callback.setReturnValue(false);
            return;
        }
        if (player.m_6117_() && player.m_7655_() == InteractionHand.MAIN_HAND && (entireStack
                || player.m_21211_().m_41613_() == 1))
            player.m_5810_();
        // entireStack is passed through to the inventory call and also picks the action: true
        // sends DROP_ALL_ITEMS, false sends DROP_ITEM.
        ItemStack dropped = player.m_150109_().m_182403_(entireStack);
        ServerboundPlayerActionPacket.Action action = entireStack
                ? ServerboundPlayerActionPacket.Action.DROP_ALL_ITEMS
                : ServerboundPlayerActionPacket.Action.DROP_ITEM;
        // The packet carries only the action, with a fixed block position and face DOWN.
        player.f_108617_.m_104955_(new ServerboundPlayerActionPacket(action, BlockPos.f_121853_,
                Direction.DOWN));
        // The result comes from the stack returned by the inventory call, not from anything the
        // server sends back.
        callback.setReturnValue(!dropped.m_41619_());
    }
}
