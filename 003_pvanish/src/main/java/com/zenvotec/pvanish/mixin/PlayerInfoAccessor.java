/*
 * Mutable accessor that lets ServerConnectionMixin swap the entries list of an already built
 * class_2703 packet for its filtered list of visible entries.
 */
package com.zenvotec.pvanish.mixin;

import java.util.List;

import net.minecraft.class_2703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_2703.class)
public interface PlayerInfoAccessor {

    @Mutable
    @Accessor("entries")
    void pvanish$entries(List<class_2703.class_2705> entries);
}
