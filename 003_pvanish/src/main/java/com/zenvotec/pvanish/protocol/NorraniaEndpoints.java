/*
 * Decides whether a server endpoint is allowed. Host names under the two fixed domains pass on any
 * valid port, provided every label is well formed. Any other host is looked up as an exact string
 * in the fixed address-to-port table. Port checks apply only to that table; for the domains, only
 * the 1 to 65535 range is checked.
 */
package com.zenvotec.pvanish.protocol;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Exact address/port endpoints and the permitted host namespaces. */
public final class NorraniaEndpoints {
    private static final Map<String, Set<Integer>> ADDRESSES = Map.of(
            "203.0.113.1", Set.of(25565, 25570),
            "192.168.1.242", Set.of(25565, 25570),
            "203.0.113.2", Set.of(25585),
            "203.0.113.3", Set.of(25598),
            "203.0.113.4", Set.of(25590),
            "203.0.113.5", Set.of(25586),
            "203.0.113.6", Set.of(25575));

    private NorraniaEndpoints() {}

    public static boolean permitsAddress(String address, int port) {
        // Exact string match, without normalization. An unknown address gets an empty set and so
        // is refused.
        return address != null
                && ADDRESSES.getOrDefault(address, Set.of()).contains(port);
    }

    public static boolean permits(String host, int port) {
        if (host == null || host.isEmpty() || host.length() > 254
                || port < 1 || port > 65_535) return false;
        host = host.toLowerCase(Locale.ROOT);
        // One trailing dot is dropped, so the fully qualified form matches too.
        if (host.endsWith(".")) host = host.substring(0, host.length() - 1);
        if (host.equals("primary.example") || host.endsWith(".primary.example")
                || host.equals("secondary.example")
                || host.endsWith(".secondary.example")) {
            // The -1 limit keeps empty labels, so "a..primary.example" is refused.
            for (var label : host.split("\\.", -1)) {
                // Each label must be 1 to 63 characters of lowercase letters, digits and inner
                // hyphens. Upper case was already lowered above.
                if (label.isEmpty() || label.length() > 63
                        || !label.matches("[a-z0-9](?:[a-z0-9-]*[a-z0-9])?")) {
                    return false;
                }
            }
            return true;
        }
        // Names outside the two domains go to the address table, so a host name there will only
        // match if it is listed exactly.
        return permitsAddress(host, port);
    }
}
