/*
 * Skips a registry step only in a hub world, with the same registry access, while the registry is
 * absent. clearIfAbsent empties the given cache in exactly that case and reports whether it did.
 */
package com.zenvotec.progressivevelocity.protocol;

import java.util.Map;

public final class HubRegistryCache {
    private HubRegistryCache() {}

    public static boolean shouldSkip(boolean hubWorld, boolean sameRegistryAccess,
            boolean registryPresent) {
        return hubWorld && sameRegistryAccess && !registryPresent;
    }

    public static boolean clearIfAbsent(boolean hubWorld, boolean sameRegistryAccess,
            boolean registryPresent, Map<?, ?> cache) {
        if (!shouldSkip(hubWorld, sameRegistryAccess, registryPresent)) return false;
        cache.clear();
        return true;
    }
}
