/*
 * Returns a vanilla substitute only in hub mode, for the pml damage types player_critical or
 * sweeping_damage, when present reports them missing; in every other case it returns null.
 */
package com.zenvotec.progressivevelocity.protocol;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

public final class HubDamageTypes {
    private HubDamageTypes() {}

    public static <T> T fallback(boolean hub, String namespace, String path,
            BooleanSupplier present, Supplier<T> vanilla) {
        if (!hub || !namespace.equals("pml")) return null;
        if (!path.equals("player_critical") && !path.equals("sweeping_damage")) return null;
        return present.getAsBoolean() ? null : vanilla.get();
    }
}
