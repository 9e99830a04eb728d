/*
 * Checks, for a connection and the endpoints listed in a regional frame, whether transfer to them
 * may go ahead. The trusted root domains are read once from a config file in the game directory
 * and cached in a static field. permits runs the access and endpoint checks first. It then takes
 * the current server host from the connection metadata and looks for one root that covers that
 * host and every endpoint host. If the trust file cannot be read or is malformed, the root set is
 * empty, so every later call returns false.
 */
package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.protocol.RegionalFrame;
import com.zenvotec.pvanish.protocol.NorraniaEndpoints;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.Connection;

/**
 * Decides whether the endpoints in a regional frame may be followed. NetworkAccess must permit the
 * connection, NorraniaEndpoints must accept every endpoint, and one trusted root must cover both
 * the current server host and every endpoint host.
 */
final class RegionalTrust {
    /**
     * Cached roots: null until the first permits call reaches roots(), then fixed, including the
     * empty set stored after a read failure.
     */
    private static Set<String> roots;

    private RegionalTrust() {
    }

    static boolean permits(Connection connection, List<RegionalFrame.Endpoint> endpoints) {
        if (!NetworkAccess.permits(connection)) {
            return false;
        }
        // An empty endpoint list passes here, because allMatch over nothing is true, and it also
        // passes the final check for any root that covers the current host.
        boolean known = endpoints.stream().allMatch(endpoint -> NorraniaEndpoints.permits(endpoint.host(), endpoint.port()));
        if (!known) {
            return false;
        }
        Minecraft client = Minecraft.m_91087_();
        String address = ConnectionMetadata.address(connection);
        if (address == null) {
            return false;
        }
        // Parses the stored address and normalizes its host part so it compares with the
        // normalized roots; e.g. "Play.Example.net." becomes "play.example.net".
        String current = normalize(ServerAddress.m_171864_(address).m_171863_());
        Set<String> trusted = roots(client.f_91069_.toPath());
        // A single root must cover both the current host and all endpoints; roots that cover
        // different endpoints separately do not combine.
        return trusted.stream()
                .filter(root -> contains(root, current))
                .anyMatch(root -> endpoints.stream().allMatch(endpoint -> contains(root, normalize(endpoint.host()))));
    }

    private static Set<String> roots(Path gameDirectory) {
        if (roots != null) {
            return roots;
        }
        Path file = gameDirectory.resolve("config/progressivevelocity-regional-domains.txt");
        // A missing file is not an error; the single built-in root is used instead.
        if (Files.notExists(file)) {
            return roots = Set.of("network.example");
        }
        try {
            // Symbolic links and files over 4096 bytes disable trust entirely rather than being
            // read in part.
            if (Files.isSymbolicLink(file) || Files.size(file) > 4096L) {
                throw new IOException("Invalid regional trust file");
            }
            Set<String> values = new LinkedHashSet<>();
            for (String line : Files.readAllLines(file)) {
                if (line.isBlank() || line.stripLeading().startsWith("#")) {
                    continue;
                }
                String root = normalize(line.trim());
                // Each root must be 1 to 253 characters of lowercase letters, digits, dots, colons
                // and hyphens, and must not start with a dot. A 17th distinct root fails the whole
                // file, but repeats of a root already seen are still accepted.
                if (!root.matches("[a-z0-9.:-]{1,253}") || root.startsWith(".") || values.size() >= 16 && !values.contains(root)) {
                    throw new IOException("Invalid regional trust domain");
                }
                values.add(root);
            }
            return roots = Set.copyOf(values);
        } catch (IOException exception) {
            LogUtils.getLogger().warn("Regional transfers disabled because the client trust file could not be read");
            return roots = Set.of();
        }
    }

    private static String normalize(String host) {
        String value = host.toLowerCase(Locale.ROOT);
        return value.endsWith(".") ? value.substring(0, value.length() - 1) : value;
    }

    /**
     * An exact match always covers. A suffix match on a dot boundary is allowed only for roots
     * without a colon that are not purely digits and dots, so address-like roots cover only
     * themselves; e.g. "example.net" covers "a.example.net" but not "badexample.net".
     */
    private static boolean contains(String root, String host) {
        if (root.equals(host)) {
            return true;
        }
        return !root.contains(":") && !root.matches("[0-9.]+") && host.endsWith("." + root);
    }
}
