/*
 * While the inbound or outbound HubPacketContext reports hub mode, item stacks are read and
 * written through HubItemWire instead of FriendlyByteBuf's own code. On read, a null wire stack
 * becomes the empty stack; otherwise a stack is built from the numeric item id and count, and the
 * tag is applied with readShareTag. On write, an empty stack is sent as null. Any other stack is
 * sent as its numeric id, its count and a tag, and the tag is included only for damageable items
 * or items for which m_41468_ holds.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.protocol.HubItemWire;
import com.zenvotec.progressivevelocity.protocol.HubPacketContext;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FriendlyByteBuf.class)
public abstract class HubItemWireMixin {

    @Inject(method = "readItem", at = @At("HEAD"), cancellable = true)
    private void progressivevelocity$readVanillaItem(CallbackInfoReturnable<ItemStack> callback) {
        if (!HubPacketContext.INBOUND.isHub()) {
            return;
        }
        HubItemWire.Stack wire = HubItemWire.read((FriendlyByteBuf) (Object) this);
        if (wire == null) {
            callback.setReturnValue(ItemStack.f_41583_);
            return;
        }
        ItemStack stack = new ItemStack(Item.m_41445_(wire.itemId()), wire.count());
        // readShareTag runs for every non-null wire stack, whether or not a tag was sent.
        stack.readShareTag(wire.tag());
        callback.setReturnValue(stack);
    }

    @Inject(method = "writeItemStack", at = @At("HEAD"), cancellable = true, remap = false)
    private void progressivevelocity$writeVanillaItem(ItemStack stack, boolean limitedTag,
            CallbackInfoReturnable<FriendlyByteBuf> callback) {
        if (!HubPacketContext.OUTBOUND.isHub()) {
            return;
        }
        FriendlyByteBuf buffer = (FriendlyByteBuf) (Object) this;
        HubItemWire.Stack wire = null;
        if (!stack.m_41619_()) {
            Item item = stack.m_41720_();
            // limitedTag picks the share tag over the full tag from m_41783_. For an item that
            // passes neither test, no tag is written at all.
            CompoundTag tag = item.isDamageable(stack) || item.m_41468_()
                    ? limitedTag ? stack.getShareTag() : stack.m_41783_()
                    : null;
            wire = new HubItemWire.Stack(Item.m_41393_(item), stack.m_41613_(), tag);
        }
        HubItemWire.write(buffer, wire);
        // Returning the buffer itself satisfies the method's chaining return and skips the
        // original encoding.
        callback.setReturnValue(buffer);
    }
}
