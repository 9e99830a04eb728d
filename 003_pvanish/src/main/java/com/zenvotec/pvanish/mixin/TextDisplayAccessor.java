/*
 * Invoker interface that lets callers set the text, the line width and the flag byte of a
 * class_8113.class_8123 through a cast to TextDisplayAccessor.
 */
package com.zenvotec.pvanish.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_8113.class_8123.class)
public interface TextDisplayAccessor {

    @Invoker("setText")
    void pvanish$text(class_2561 text);

    @Invoker("setLineWidth")
    void pvanish$lineWidth(int lineWidth);

    @Invoker("setFlags")
    void pvanish$flags(byte flags);
}
