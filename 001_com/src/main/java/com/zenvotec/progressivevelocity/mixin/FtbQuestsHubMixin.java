/*
 * Cancels the quest book client's openGui call at its start while HubControl reports a hub world,
 * so no quest screen opens there; otherwise the method runs unchanged.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubControl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "dev.ftb.mods.ftbquests.client.ClientQuestFile", remap = false)
public abstract class FtbQuestsHubMixin {
	@Inject(
		method = "openGui()Ldev/ftb/mods/ftbquests/client/gui/quests/QuestScreen;",
		at = @At("HEAD"),
		cancellable = true,
		remap = false
	)
	private static void progressivevelocity$skipHubQuestBook(CallbackInfoReturnable<Object> callback) {
		if (HubControl.isHubWorld()) {
			// Setting a return value cancels the method, so callers get null instead of a screen.
			callback.setReturnValue(null);
		}
	}
}
