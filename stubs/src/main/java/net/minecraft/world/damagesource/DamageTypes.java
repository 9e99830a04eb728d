// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes (keys of the vanilla damage types).
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the player-attack key; vanilla keys every type.
 */
public final class DamageTypes {
    public static final ResourceKey<DamageType> PLAYER_ATTACK = ResourceKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("player_attack"));
    public static final ResourceKey<DamageType> f_268464_ = PLAYER_ATTACK;

    private DamageTypes() {
    }
}
