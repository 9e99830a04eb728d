// Stand-in for PML's com.kettle.pml.core.PMLDamageTypes (its damage types, looked up in the level's registries).
package com.kettle.pml.core;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

public class PMLDamageTypes {
    public static Holder.Reference<DamageType> getDamageType(Level level, ResourceKey<DamageType> key) {
        return level.registryAccess().<DamageType>registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(key);
    }
}
