// Stand-in for Minecraft's net.minecraft.world.item.Items (the vanilla items, registered into BuiltInRegistries.ITEM).
package net.minecraft.world.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * The vanilla 1.20.1 items come from minecraft-data ({@code data/pc/1.20/items.json}): the file
 * named by {@code -Dstandin.items}, else {@code node_modules/minecraft-data/...} under the working
 * directory. Without it only air exists.
 */
public class Items {
    static final String DATA = "node_modules/minecraft-data/minecraft-data/data/pc/1.20/items.json";

    static {
        Path data = Path.of(System.getProperty("standin.items", DATA));
        if (Files.isRegularFile(data)) {
            try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
                JsonArray items = JsonParser.parseReader(reader).getAsJsonArray();
                for (JsonElement element : items) {
                    JsonObject item = element.getAsJsonObject();
                    int durability = item.has("maxDurability") ? item.get("maxDurability").getAsInt() : 0;
                    BuiltInRegistries.ITEM.register(new ResourceLocation(item.get("name").getAsString()), new Item(durability));
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + data, e);
            }
        } else {
            BuiltInRegistries.ITEM.register(new ResourceLocation("air"), new Item(0));
        }
    }

    public static final Item AIR = BuiltInRegistries.ITEM.get(new ResourceLocation("air"));

    /** Makes sure the items are registered. */
    public static void bootstrap() {
    }
}
