/*
 * Reads the server's operating mode from a properties file of at most 4096 bytes. A missing file
 * means disabled with proxy verification required. A missing schema defaults to "1", and any other
 * schema is rejected.
 */
package com.zenvotec.pvanish.protocol;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/** Server operating mode, read from a properties file. */
public record BackendSettings(boolean enabled, boolean requireProxyVerification) {
    public static BackendSettings load(Path file) throws IOException {
        if (Files.notExists(file)) return new BackendSettings(false, true);
        if (Files.size(file) > 4096) {
            throw new IllegalArgumentException("PVanish server config is too large");
        }
        var properties = new Properties();
        try (var reader = Files.newBufferedReader(file)) { properties.load(reader); }
        if (!properties.getProperty("schema", "1").equals("1")) {
            throw new IllegalArgumentException("Unsupported PVanish server config");
        }
        return new BackendSettings(
                flag(properties, "enabled", false),
                flag(properties, "require-proxy-verification", true));
    }

    private static boolean flag(Properties properties, String name, boolean fallback) {
        var value = properties.getProperty(name, Boolean.toString(fallback));
        // Only the exact lowercase words are accepted. "True" or "yes" throws instead of falling
        // back to the default.
        if (!value.equals("true") && !value.equals("false")) {
            throw new IllegalArgumentException(name + " must be true or false");
        }
        return value.equals("true");
    }
}
