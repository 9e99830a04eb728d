/*
 * Loads a bundled JSON array of blocks and their states into one flat, immutable list whose index
 * is the state id. resolve then builds an IdMapper from that list through a caller-supplied
 * resolver. Ids follow file order: each block's states in their listed order, block after block. A
 * missing resource, a read failure or a total other than 24135 states throws
 * IllegalStateException.
 */
package com.zenvotec.progressivevelocity.protocol;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.IdMapper;

/** Vanilla 1.20.1 block state table loaded from a bundled resource. */
public record VanillaStateTable(List<State> states) {
    public record State(String block, Map<String, String> properties) {}

    public static VanillaStateTable load() {
        InputStream resource = VanillaStateTable.class.getResourceAsStream(
                "/progressivevelocity/vanilla_block_states_1_20_1.json");
        if (resource == null) throw new IllegalStateException("Missing vanilla block state table");
        // Try-with-resources closes the reader and, with it, the resource stream.
        try (InputStreamReader reader = new InputStreamReader(resource, StandardCharsets.UTF_8)) {
            JsonArray data = JsonParser.parseReader(reader).getAsJsonArray();
            ArrayList<State> entries = new ArrayList<>(24135);
            for (JsonElement element : data) {
                JsonObject object = element.getAsJsonObject();
                String block = object.get("block").getAsString();
                for (JsonElement state : object.getAsJsonArray("states")) {
                    HashMap<String, String> properties = new HashMap<>();
                    // Each entry of a state object becomes one property, and its value is read as
                    // a string.
                    state.getAsJsonObject().entrySet().forEach(
                            entry -> properties.put(entry.getKey(), entry.getValue().getAsString()));
                    // Map.copyOf makes each property map unmodifiable, in line with the
                    // unmodifiable list returned at the end.
                    entries.add(new State(block, Map.copyOf(properties)));
                }
            }
            // A truncated or altered resource would shift every later id, so the exact expected
            // count is enforced.
            if (entries.size() != 24135) {
                throw new IllegalStateException("Unexpected vanilla 1.20.1 block state count");
            }
            return new VanillaStateTable(List.copyOf(entries));
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot read vanilla block state table", exception);
        }
    }

    /**
     * Assigns state i the id i. The resolver must give every state a non-null value not yet known
     * to the mapper; m_7447_ must return -1 for it. Otherwise the whole build fails, naming the id
     * where it stopped.
     */
    public <T> IdMapper<T> resolve(Function<State, T> resolver) {
        IdMapper<T> result = new IdMapper<>(this.states.size());
        for (int id = 0; id < this.states.size(); id++) {
            T value = resolver.apply(this.states.get(id));
            if (value == null || result.m_7447_(value) != -1) {
                throw new IllegalStateException("Missing or duplicate vanilla state at " + id);
            }
            result.m_122664_(value, id);
        }
        return result;
    }
}
