// Reads the mods' metadata as each loader would: fabric.mod.json, or META-INF/mods.toml with the manifest's MixinConfigs.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One mod as its loader sees it: id, where it lies, its mixin configs and (Fabric) entrypoints. */
public record ModMetadata(String id, String root, List<String> mixinConfigs, Map<String, List<String>> entrypoints) {
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    /** Every fabric.mod.json on the class path, without mods and configs meant for the other side. */
    static List<ModMetadata> fabric(ClassLoader loader, String side) {
        List<ModMetadata> mods = new ArrayList<>();
        // Only the fabric.mod.json files the class loader can see are read; nested jars listed
        // under "jars", which Fabric Loader also loads, are never opened here.
        for (URL url : resources(loader, "fabric.mod.json")) {
            JsonObject json;
            try (InputStream in = url.openStream()) {
                json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
            if (!sideMatches(json.get("environment"), side)) continue;
            List<String> configs = new ArrayList<>();
            JsonArray mixins = json.has("mixins") ? json.getAsJsonArray("mixins") : new JsonArray();
            for (JsonElement entry : mixins) {
                if (entry.isJsonPrimitive()) configs.add(entry.getAsString());
                else if (sideMatches(entry.getAsJsonObject().get("environment"), side))
                    configs.add(entry.getAsJsonObject().get("config").getAsString());
            }
            Map<String, List<String>> entrypoints = new LinkedHashMap<>();
            JsonObject points = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
            for (String kind : points.keySet()) {
                List<String> classes = new ArrayList<>();
                for (JsonElement entry : points.getAsJsonArray(kind))
                    classes.add(entry.isJsonPrimitive() ? entry.getAsString() : entry.getAsJsonObject().get("value").getAsString());
                entrypoints.put(kind, List.copyOf(classes));
            }
            mods.add(new ModMetadata(json.get("id").getAsString(), root(url, "fabric.mod.json"),
                    List.copyOf(configs), Collections.unmodifiableMap(entrypoints)));
        }
        return mods;
    }

    /** Every META-INF/mods.toml on the class path; the mixin configs come from the same root's manifest. */
    static List<ModMetadata> forge(ClassLoader loader) {
        List<ModMetadata> mods = new ArrayList<>();
        for (URL url : resources(loader, "META-INF/mods.toml")) {
            String root = root(url, "META-INF/mods.toml");
            List<String> configs = new ArrayList<>();
            try (InputStream in = new URL(root + "META-INF/MANIFEST.MF").openStream()) {
                String names = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (names != null)
                    for (String name : names.split(",")) if (!name.isBlank()) configs.add(name.trim());
            } catch (IOException noManifest) {
                // A mod without a manifest has no mixins.
            }
            String toml;
            try (InputStream in = url.openStream()) {
                toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
            boolean first = true;
            // Each [[mods]] table names a mod; other tables (dependencies) are not mods.
            for (String table : toml.split("(?m)^\\s*(?=\\[)")) {
                Matcher id = MOD_ID.matcher(table);
                if (!table.startsWith("[[mods]]") || !id.find()) continue;
                // The manifest's configs belong to the file, so they are listed once.
                mods.add(new ModMetadata(id.group(1), root, first ? List.copyOf(configs) : List.of(), Map.of()));
                first = false;
            }
        }
        return mods;
    }

    private static boolean sideMatches(JsonElement environment, String side) {
        if (environment == null) return true;
        String value = environment.getAsString();
        return value.equals("*") || value.equals(side);
    }

    private static String root(URL url, String path) {
        String text = url.toString();
        return text.substring(0, text.length() - path.length());
    }

    private static List<URL> resources(ClassLoader loader, String name) {
        try {
            return Collections.list(loader.getResources(name));
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}
