// Stand-in for Enhanced Celestials' dev.corgitaco.enhancedcelestials2core.EnhancedCelestials (a level's lunar forecast, made on first use).
package dev.corgitaco.enhancedcelestials2core;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public class EnhancedCelestials {
    private static final Map<Level, Object> FORECASTS = new WeakHashMap<>();

    /** The level's forecast, or null when none could be made. */
    public static synchronized Object forecast(Level level) {
        if (!FORECASTS.containsKey(level)) FORECASTS.put(level, lambda$static$0("lunar_forecast", level));
        return FORECASTS.get(level);
    }

    private static Object lambda$static$0(Object key, Level level) {
        return key + "@" + System.identityHashCode(level);
    }
}
