// Stand-in for Minecraft's net.minecraft.locale.Language: the en_us strings of assets/*/lang on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

public class Language {
    private static final Pattern LANG_ENTRY = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static volatile Language instance;

    private final Map<String, String> strings;

    private Language(Map<String, String> strings) {
        this.strings = strings;
    }

    public static Language getInstance() {
        Language current = instance;
        if (current == null) {
            synchronized (Language.class) {
                // Loaded once and never replaced, whereas the game's Language starts from the
                // vanilla en_us file alone and is swapped for the chosen language's strings
                // through inject.
                if (instance == null) instance = new Language(load());
                current = instance;
            }
        }
        return current;
    }

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public String getOrDefault(String key, String fallback) { return strings.getOrDefault(key, fallback); }

    public boolean has(String key) { return strings.containsKey(key); }

    /** Every assets/<namespace>/lang/en_us.json the class loader can see, in folders or jars. */
    private static Map<String, String> load() {
        Map<String, String> strings = new HashMap<>();
        ClassLoader loader = Language.class.getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("assets"))) {
                try {
                    if (url.getProtocol().equals("file")) {
                        try (DirectoryStream<Path> spaces = Files.newDirectoryStream(Path.of(url.toURI()))) {
                            for (Path space : spaces) {
                                Path file = space.resolve("lang/en_us.json");
                                if (Files.isRegularFile(file)) {
                                    try (InputStream in = Files.newInputStream(file)) { read(in, strings); }
                                }
                            }
                        }
                    } else if (url.openConnection() instanceof JarURLConnection connection) {
                        JarFile jar = connection.getJarFile();
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                            JarEntry file = e.nextElement();
                            if (LANG_ENTRY.matcher(file.getName()).matches()) {
                                try (InputStream in = jar.getInputStream(file)) { read(in, strings); }
                            }
                        }
                    }
                } catch (IOException | URISyntaxException | RuntimeException unreadable) {
                    // An entry that cannot be read contributes no strings.
                }
            }
        } catch (IOException unreadable) {
            // No strings: keys show as themselves.
        }
        return strings;
    }

    private static void read(InputStream in, Map<String, String> strings) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                // Values are kept exactly as written, whereas the game's loader also rewrites %d
                // and %f style format specifiers to %s.
                strings.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }
}
