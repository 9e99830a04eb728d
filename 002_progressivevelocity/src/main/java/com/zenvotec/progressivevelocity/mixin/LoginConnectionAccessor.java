/*
 * Generates a getter that returns the connection field of class_635 as a class_2535.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.class_2535;
import net.minecraft.class_635;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_635.class)
public interface LoginConnectionAccessor {
    @Accessor("connection")
    class_2535 progressivevelocity$connection();
}
