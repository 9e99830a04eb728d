// Stand-in for Prominent's elocindev.prominentbase.registry.ProminentBaseItems (adds its entries to a creative tab).
package elocindev.prominentbase.registry;

import java.util.List;

public class ProminentBaseItems {
    /** The creative tab's entry callback. */
    public static void registerItems(List<String> entries) {
        lambda$registerItems$3(entries);
    }

    private static void lambda$registerItems$3(List<String> entries) {
        entries.add("prominent:server_only_entry");
    }
}
