// Stand-in for Iron's Spellbooks' io.redspace.ironsspellbooks.api.backwards_compat.UpgradeTypeCache (upgrade orb types from the registries).
package io.redspace.ironsspellbooks.api.backwards_compat;

import java.util.HashMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class UpgradeTypeCache {
    public static final HashMap<Object, Object> CACHE = new HashMap<>();

    /** Fills the cache from the upgrade orb registry; it fails when the registry access lacks it. */
    public static void doCache(RegistryAccess access) {
        CACHE.clear();
        CACHE.put("upgrade_orb_type", access.registryOrThrow(
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "upgrade_orb_type"))));
    }
}
