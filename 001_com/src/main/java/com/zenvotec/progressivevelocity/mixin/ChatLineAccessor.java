/*
 * @Mutable lets the generated setter write the final content field; ChatMenuMixin uses it to
 * change a line's text after rewrapping.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.client.GuiMessage;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Makes the content of a wrapped chat line writable. */
@Mixin(GuiMessage.Line.class)
public interface ChatLineAccessor {
    @Mutable
    @Accessor("content")
    void progressivevelocity$setContent(FormattedCharSequence content);
}
