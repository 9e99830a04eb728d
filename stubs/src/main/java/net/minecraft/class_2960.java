// Stand-in for Minecraft's intermediary net.minecraft.class_2960 (ResourceLocation).
package net.minecraft;

import net.minecraft.resources.ResourceLocation;

public class class_2960 extends ResourceLocation {
    public class_2960(String id) {
        super(id);
    }

    public class_2960(String namespace, String path) {
        super(namespace, path);
    }

    public String method_12836() {
        return getNamespace();
    }

    public String method_12832() {
        return getPath();
    }
}
