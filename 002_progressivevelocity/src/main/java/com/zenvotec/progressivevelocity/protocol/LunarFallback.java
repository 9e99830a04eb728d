/*
 * Skips the forecast only in a hub world whose lunar registry is absent.
 */
package com.zenvotec.progressivevelocity.protocol;

public final class LunarFallback {
    private LunarFallback() {}

    public static boolean skipForecast(boolean hubWorld, boolean lunarRegistryPresent) {
        return hubWorld && !lunarRegistryPresent;
    }
}
