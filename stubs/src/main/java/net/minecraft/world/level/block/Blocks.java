// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (the vanilla blocks, registered into BuiltInRegistries.BLOCK).
package net.minecraft.world.level.block;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2248;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * The vanilla 1.20.1 blocks come from the npm package minecraft-data ({@code data/pc/1.20/blocks.json}):
 * the file named by {@code -Dstandin.blocks}, else {@code node_modules/minecraft-data/...} under the
 * working directory. Without it only air exists.
 */
public class Blocks {
    static final String DATA = "node_modules/minecraft-data/minecraft-data/data/pc/1.20/blocks.json";

    static {
        Path data = Path.of(System.getProperty("standin.blocks", DATA));
        if (Files.isRegularFile(data)) {
            load(data);
        } else {
            register("air", new class_2248(List.of(), 0));
        }
    }

    public static final Block AIR = BuiltInRegistries.BLOCK.get(new ResourceLocation("air"));
    public static final Block f_50016_ = AIR;

    /** Makes sure the blocks are registered. */
    public static void bootstrap() {
    }

    private static void load(Path data) {
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            JsonArray blocks = JsonParser.parseReader(reader).getAsJsonArray();
            for (JsonElement element : blocks) {
                JsonObject block = element.getAsJsonObject();
                List<Property<?>> properties = new ArrayList<>();
                for (JsonElement entry : block.getAsJsonArray("states")) {
                    properties.add(property(entry.getAsJsonObject()));
                }
                // Turns the file's global state id into an index within this block: defaultState
                // 10 with minStateId 8 picks entry 2 of getPossibleStates.
                int defaultState = block.get("defaultState").getAsInt() - block.get("minStateId").getAsInt();
                register(block.get("name").getAsString(), new class_2248(properties, defaultState));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + data, e);
        }
    }

    private static Property<?> property(JsonObject entry) {
        String name = entry.get("name").getAsString();
        String type = entry.get("type").getAsString();
        if (type.equals("bool")) return BooleanProperty.create(name);
        List<String> values = new ArrayList<>();
        for (JsonElement value : entry.getAsJsonArray("values")) values.add(value.getAsString());
        if (type.equals("int")) {
            return IntegerProperty.create(name, Integer.parseInt(values.get(0)), Integer.parseInt(values.get(values.size() - 1)));
        }
        // Every type other than bool and int becomes a string-valued EnumProperty, where
        // Minecraft's enum properties hold Java enum constants; int ranges come from the first and
        // last listed value.
        return EnumProperty.create(name, values);
    }

    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(new ResourceLocation(name), block);
        for (BlockState state : block.getStateDefinition().getPossibleStates()) {
            Block.BLOCK_STATE_REGISTRY.add(state);
        }
        return block;
    }
}
