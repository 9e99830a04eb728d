// Stand-in for Forge's net.minecraftforge.fml.ModList (the ids of the loaded mods).
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.List;

public final class ModList {
    private static volatile ModList current = new ModList(List.of());

    private final List<String> mods;

    private ModList(Collection<String> mods) {
        this.mods = List.copyOf(mods);
    }

    /** Set by the loader once it has read every mods.toml. */
    public static ModList of(Collection<String> modIds) {
        current = new ModList(modIds);
        return current;
    }

    public static ModList get() {
        return current;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }

    public List<String> modIds() {
        return mods;
    }
}
