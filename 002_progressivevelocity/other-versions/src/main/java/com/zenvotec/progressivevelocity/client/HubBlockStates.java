/*
 * Builds, once per process, an IdMapper of block states from the VanillaStateTable entries,
 * turning each entry's block id and property strings into a BlockState taken from the Forge block
 * registry. registry() uses double-checked lazy initialisation on a volatile field: concurrent
 * first callers build the table only once, and later calls read it without locking. Any unknown
 * block, property or property value aborts the load with IllegalStateException. The field then
 * stays null, so the next call retries the whole load.
 */
package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.protocol.VanillaStateTable;
import com.mojang.logging.LogUtils;

import java.util.Map;

import net.minecraft.core.IdMapper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public final class HubBlockStates {

    /**
     * Null until the first successful load; volatile so that a thread reading outside the lock
     * sees a fully built mapper.
     */
    private static volatile IdMapper<BlockState> vanillaStates;

    private HubBlockStates() {
    }

    public static IdMapper<BlockState> registry() {
        IdMapper<BlockState> states = vanillaStates;
        if (states == null) {
            synchronized (HubBlockStates.class) {
                // Reads the field again inside the lock because another thread may have finished
                // the load while this one waited.
                states = vanillaStates;
                if (states == null) {
                    states = VanillaStateTable.load().resolve(HubBlockStates::resolve);
                    vanillaStates = states;
                    LogUtils.getLogger().info("ProgressiveVelocity loaded {} canonical vanilla block states", states.m_13562_());
                }
            }
        }
        return states;
    }

    private static BlockState resolve(VanillaStateTable.State entry) {
        ResourceLocation key = ResourceLocation.parse(entry.block());
        Block block = ForgeRegistries.BLOCKS.getValue(key);
        // The reverse lookup rejects a key that the registry answers with a different block, so
        // only an exact registration passes.
        if (block == null || !key.equals(ForgeRegistries.BLOCKS.getKey(block))) {
            throw new IllegalStateException("Missing vanilla hub block " + key);
        }
        // Starts from the state returned by m_49966_ and overrides only the listed properties, so
        // any property missing from the entry keeps that state's value.
        BlockState state = block.m_49966_();
        for (Map.Entry<String, String> property : entry.properties().entrySet()) {
            Property<?> definition = block.m_49965_().m_61081_(property.getKey());
            if (definition == null) {
                throw new IllegalStateException("Missing vanilla property " + key + " " + property.getKey());
            }
            state = apply(state, definition, property.getValue());
        }
        return state;
    }

    /**
     * Generic over T so the parsed value and the property share one type, which lets the typed
     * setter accept them without casts; an unparseable value string throws.
     */
    private static <T extends Comparable<T>> BlockState apply(BlockState state, Property<T> property, String value) {
        T parsed = property.m_6215_(value).orElseThrow(() -> new IllegalStateException("Missing vanilla property value "
                + state + " " + property.m_61708_() + "=" + value));
        return state.m_61124_(property, parsed);
    }
}
