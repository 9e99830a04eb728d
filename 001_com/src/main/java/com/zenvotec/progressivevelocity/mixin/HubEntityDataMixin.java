/*
 * Rewrites entity-data updates on the client while its level is a hub world, just before the
 * handler would apply the packet's values. For players, armour stands, item entities and the text,
 * item and block display types, the packet's values go through HubEntityData.remap with the
 * matching HubEntitySchemas schema. The result is applied to the entity, and the original
 * assignment is cancelled. Other entity types, or a level that is not a hub, leave the packet to
 * vanilla.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubEntitySchemas;
import com.zenvotec.progressivevelocity.client.HubWorld;
import com.zenvotec.progressivevelocity.protocol.HubEntityData;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class HubEntityDataMixin {
    /**
     * The listener's level, shadowed so the hook can test whether it is a hub world and look
     * entities up in it.
     */
    @Shadow private ClientLevel f_104889_;

    /**
     * Injected at the assignValues call rather than at the head, so the handler's earlier steps
     * still run and only the assignment is replaced.
     */
    @Inject(method = "handleSetEntityData", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/network/syncher/SynchedEntityData;assignValues(Ljava/util/List;)V"),
            cancellable = true)
    private void progressivevelocity$entityData(ClientboundSetEntityDataPacket packet, CallbackInfo callback) {
        if (!(f_104889_ instanceof HubWorld world) || !world.norrania$isHub()) return;
        Entity entity = f_104889_.m_6815_(packet.f_133143_());
        // Every branch passes true to remap and differs only in the schema. The order matters only
        // in that an entity matching no branch reaches the else.
        if (entity instanceof Player)
            entity.m_20088_().m_135356_(HubEntityData.remap(true, packet.f_133144_(),
                    HubEntitySchemas.player()));
        else if (entity instanceof ArmorStand)
            entity.m_20088_().m_135356_(HubEntityData.remap(true, packet.f_133144_(),
                    HubEntitySchemas.armorStand()));
        else if (entity instanceof ItemEntity)
            entity.m_20088_().m_135356_(HubEntityData.remap(true, packet.f_133144_(),
                    HubEntitySchemas.item()));
        else if (entity instanceof Display.TextDisplay)
            entity.m_20088_().m_135356_(HubEntityData.remap(true, packet.f_133144_(),
                    HubEntitySchemas.textDisplay()));
        else if (entity instanceof Display.ItemDisplay)
            entity.m_20088_().m_135356_(HubEntityData.remap(true, packet.f_133144_(),
                    HubEntitySchemas.itemDisplay()));
        else if (entity instanceof Display.BlockDisplay)
            entity.m_20088_().m_135356_(HubEntityData.remap(true, packet.f_133144_(),
                    HubEntitySchemas.blockDisplay()));
        else
            return;
        // Reached only after a remapped assignment, which keeps the same packet from being applied
        // twice.
        callback.cancel();
    }
}
