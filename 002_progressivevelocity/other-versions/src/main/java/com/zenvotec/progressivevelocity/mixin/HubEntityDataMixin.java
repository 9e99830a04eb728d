/*
 * In a hub level, handles entity data packets for players and item entities itself. Just before
 * the normal code assigns the packet's values, it remaps them against the matching
 * HubEntitySchemas list, assigns the result and cancels the rest of the handler. For other entity
 * types, or in non-hub levels, the original path runs unchanged.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubEntitySchemas;
import com.zenvotec.progressivevelocity.client.HubWorld;
import com.zenvotec.progressivevelocity.protocol.HubEntityData;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class HubEntityDataMixin {

    @Shadow
    private ClientLevel f_104889_;

    @Inject(method = "handleSetEntityData",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/network/syncher/SynchedEntityData;assignValues(Ljava/util/List;)V"),
            cancellable = true)
    private void progressivevelocity$entityData(ClientboundSetEntityDataPacket packet, CallbackInfo callback) {
        if (!(f_104889_ instanceof HubWorld world) || !world.norrania$isHub()) {
            return;
        }
        // The lookup by packet id may return null; null fails both instanceof tests and falls
        // through to the original path.
        Entity entity = f_104889_.m_6815_(packet.f_133143_());
        if (entity instanceof Player) {
            // The hub argument is fixed at true, since this branch is reached only in hub levels.
            entity.m_20088_().m_135356_(HubEntityData.remap(true, packet.f_133144_(), HubEntitySchemas.player()));
        } else if (entity instanceof ItemEntity) {
            entity.m_20088_().m_135356_(HubEntityData.remap(true, packet.f_133144_(), HubEntitySchemas.item()));
        } else {
            return;
        }
        // Cancelling skips the original assignValues call, so the unmapped values are not applied
        // on top of the remapped ones.
        callback.cancel();
    }
}
