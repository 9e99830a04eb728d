/*
 * Changes which block-state id table two block update packets use when built from a buffer. Every
 * read of the game's global id table in that constructor goes through one redirect method, which
 * checks HubPacketContext.INBOUND.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubBlockStates;
import com.zenvotec.progressivevelocity.protocol.HubPacketContext;

import net.minecraft.class_2248;
import net.minecraft.class_2361;
import net.minecraft.class_2626;
import net.minecraft.class_2637;
import net.minecraft.class_2680;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin({class_2626.class, class_2637.class})
public abstract class HubBlockUpdateMixin {
	// With no ordinal, every GETSTATIC of the table in the constructor is redirected, so all ids
	// in one packet resolve the same way. INBOUND must already report a hub before the packet is
	// constructed, or the game's ids are used.
	@Redirect(
		method = "<init>(Lnet/minecraft/network/FriendlyByteBuf;)V",
		at = @At(
			value = "FIELD",
			opcode = Opcodes.GETSTATIC,
			target = "Lnet/minecraft/class_2248;field_10651:Lnet/minecraft/class_2361;"
		)
	)
	private class_2361<class_2680> progressivevelocity$vanillaUpdateIds() {
		// While HubPacketContext.INBOUND reports a hub, ids resolve through HubBlockStates; otherwise they
		// use the game's own registry.
		return HubPacketContext.INBOUND.isHub() ? HubBlockStates.registry() : class_2248.field_10651;
	}
}
