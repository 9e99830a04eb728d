/*
 * Cancels the targeted ClientPlayerEvents.imbuedWeaponTooltips handler at its head whenever
 * HubControl reports a hub world; outside the hub the handler runs unchanged.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubControl;

import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "io.redspace.ironsspellbooks.player.ClientPlayerEvents", remap = false)
@Pseudo
public abstract class SpellbookTooltipMixin {

    @Inject(method = "imbuedWeaponTooltips", at = @At("HEAD"), cancellable = true, remap = false)
    private static void progressivevelocity$skipHubUpgradeTooltip(ItemTooltipEvent event,
                                                                  CallbackInfo cancellationInfo) {
        // No other condition is checked, so every tooltip event in the hub skips this handler.
        if (HubControl.isHubWorld()) cancellationInfo.cancel();
    }
}
