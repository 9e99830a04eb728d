/*
 * Changes how a chunk section reads its state container from a packet buffer. In a hub world it
 * decodes into a new container backed by the hub registry, with air as default, and stores it in
 * the section's field. Otherwise the original container reads the data.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubBlockStates;
import com.zenvotec.progressivevelocity.client.HubControl;

import net.minecraft.class_2246;
import net.minecraft.class_2540;
import net.minecraft.class_2680;
import net.minecraft.class_2826;
import net.minecraft.class_2841;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_2826.class)
public abstract class HubChunkStatesMixin {
	/**
	 * Mutable lifts final so the redirect can swap the container the section holds.
	 */
	@Shadow @Final @Mutable
	private class_2841<class_2680> field_12878;

	/**
	 * ordinal = 0 redirects only the first container read in the method; later reads are left
	 * alone.
	 */
	@Redirect(
		method = "read",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_2841;method_12326(Lnet/minecraft/class_2540;)V",
			ordinal = 0
		)
	)
	private void progressivevelocity$readHubStates(class_2841<class_2680> original, class_2540 buffer) {
		class_2841<class_2680> palette = HubControl.isHubWorld()
			? new class_2841<>(HubBlockStates.registry(), class_2246.field_10124.method_9564(), class_2841.class_6563.field_34569)
			: original;
		palette.method_12326(buffer);
		// Outside the hub this writes the original receiver back, after it has read the data.
		field_12878 = palette;
	}
}
