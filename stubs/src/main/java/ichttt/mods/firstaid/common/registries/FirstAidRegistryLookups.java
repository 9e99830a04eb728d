// Stand-in for First Aid's ichttt.mods.firstaid.common.registries.FirstAidRegistryLookups (lookups filled from the connection's registries).
package ichttt.mods.firstaid.common.registries;

import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class FirstAidRegistryLookups {
    private static Map<?, ?> DAMAGE_DISTRIBUTIONS;
    private static Map<?, ?> DEBUFF_BUILDERS;

    /** Reads First Aid's registries; it fails when the registry access lacks them. */
    public static void init(RegistryAccess registryAccess, boolean isRemote) {
        DAMAGE_DISTRIBUTIONS = Map.of("registry", registryAccess.registryOrThrow(
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("firstaid", "damage_distributions"))));
        DEBUFF_BUILDERS = Map.of("remote", isRemote);
    }

    public static Map<?, ?> damageDistributions() {
        return DAMAGE_DISTRIBUTIONS;
    }

    public static Map<?, ?> debuffBuilders() {
        return DEBUFF_BUILDERS;
    }
}
