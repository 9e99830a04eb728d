/*
 * Mixin invoker that lets callers reach class_8113's setBillboardConstraints through a cast to
 * DisplayAccessor.
 */
package com.zenvotec.pvanish.mixin;

import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_8113.class)
public interface DisplayAccessor {

    @Invoker("setBillboardConstraints")
    void pvanish$billboard(class_8113.class_8114 constraints);
}
