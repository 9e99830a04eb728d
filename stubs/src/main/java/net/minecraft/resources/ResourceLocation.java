// Stand-in for Minecraft's net.minecraft.resources.ResourceLocation (a namespaced id with value equality).
package net.minecraft.resources;

import net.minecraft.class_2960;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String id) {
        this(split(id)[0], split(id)[1]);
    }

    public ResourceLocation(String namespace, String path) {
        // A bad character throws IllegalArgumentException here, whereas Minecraft throws its
        // ResourceLocationException, so code that catches only that type will not catch this.
        if (!validNamespace(namespace) || !validPath(path)) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** The intermediary object is the one the host creates, so it is both names at once. */
    public static ResourceLocation parse(String id) {
        return new class_2960(id);
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    public static ResourceLocation tryParse(String id) {
        try {
            return parse(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String[] split(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new String[] {"minecraft", id}
                : new String[] {colon == 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1)};
    }

    private static boolean validNamespace(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9')) return false;
        }
        return true;
    }

    private static boolean validPath(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9')) return false;
        }
        return true;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    public String m_135827_() {
        return getNamespace();
    }

    public String m_135815_() {
        return getPath();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation id && namespace.equals(id.namespace) && path.equals(id.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public int compareTo(ResourceLocation other) {
        int byPath = path.compareTo(other.path);
        return byPath != 0 ? byPath : namespace.compareTo(other.namespace);
    }
}
