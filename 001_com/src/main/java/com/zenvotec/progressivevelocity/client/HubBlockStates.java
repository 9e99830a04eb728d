/*
 * Builds, once and on first use, the table of canonical vanilla block states by loading
 * VanillaStateTable and turning each entry into a live state through the block registry. The
 * registry method guards the build with a volatile field and double-checked locking. The resolve
 * method finds the block by id, starts from its default state and applies each listed property,
 * and apply parses each value with that property's own parser. A missing block, property or value
 * throws IllegalStateException, so a bad table stops the load instead of giving a partial mapping.
 */
package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.protocol.VanillaStateTable;
import com.mojang.logging.LogUtils;

import java.util.Map;

import net.minecraft.class_2248;
import net.minecraft.class_2361;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class HubBlockStates {
	private static volatile class_2361<class_2680> vanillaStates;

	private HubBlockStates() {
	}

	public static class_2361<class_2680> registry() {
		class_2361<class_2680> states = vanillaStates;
		if (states == null) {
			synchronized (HubBlockStates.class) {
				// Read again under the lock so a thread that waited here reuses the table another
				// thread just built.
				states = vanillaStates;
				if (states == null) {
					states = VanillaStateTable.load().resolve(HubBlockStates::resolve);
					// Published only after the whole table is resolved, so unlocked readers never
					// see a half-built table.
					vanillaStates = states;
					LogUtils.getLogger().info("ProgressiveVelocity loaded {} canonical vanilla block states", states.method_10204());
				}
			}
		}
		return states;
	}

	private static class_2680 resolve(VanillaStateTable.State entry) {
		class_2960 key = new class_2960(entry.block());
		class_2248 block = class_7923.field_41175.method_10223(key);
		// The lookup alone does not show a miss, so the id read back from the registry must equal
		// the requested key.
		if (!key.equals(class_7923.field_41175.method_10221(block))) throw new IllegalStateException("Missing vanilla hub block " + key);
		class_2680 state = block.method_9564();
		for (Map.Entry<String, String> property : entry.properties().entrySet()) {
			class_2769<?> definition = block.method_9595().method_11663(property.getKey());
			if (definition == null) throw new IllegalStateException("Missing vanilla property " + key + " " + property.getKey());
			state = apply(state, definition, property.getValue());
		}
		return state;
	}

	private static <T extends Comparable<T>> class_2680 apply(class_2680 state, class_2769<T> property, String value) {
		T parsed = property.method_11900(value).orElseThrow(() -> new IllegalStateException("Missing vanilla property value " + state + " " + property.method_11899() + "=" + value));
		return state.method_11657(property, parsed);
	}
}
