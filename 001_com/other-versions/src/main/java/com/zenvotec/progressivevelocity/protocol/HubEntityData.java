/*
 * Rewrites the index in each entry of a value list to the index that the matching schema entry
 * reports. For every value, comp_1115 picks a schema entry; comp_1116 must equal that entry's
 * method_12712, and the result carries method_12713 in place of comp_1115. The input list comes
 * back unchanged when no index differs, and a single copy is made otherwise. An out-of-range index
 * or a mismatch throws, and no partial result is returned.
 */
package com.zenvotec.progressivevelocity.protocol;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2940;
import net.minecraft.class_2945;

public final class HubEntityData {
    private HubEntityData() {
    }

    public static List<class_2945.class_7834<?>> remap(
            List<class_2945.class_7834<?>> values,
            List<class_2940<?>> schema
    ) {
        List<class_2945.class_7834<?>> remapped = null;
        for (int index = 0; index < values.size(); index++) {
            var value = values.get(index);
            if (value.comp_1115() < 0 || value.comp_1115() >= schema.size()) {
                throw new IllegalArgumentException(
                        "Unknown vanilla entity metadata ID " + value.comp_1115());
            }
            var accessor = schema.get(value.comp_1115());
            if (value.comp_1116() != accessor.method_12712()) {
                throw new IllegalArgumentException(
                        "Unexpected vanilla entity metadata serializer at " + value.comp_1115());
            }
            // When the index already matches, the value is kept as is: a value at 5 whose entry
            // reports 5 is skipped, while one reporting 6 forces the copy.
            if (value.comp_1115() == accessor.method_12713()) continue;
            // Copy the list lazily, only once an ID actually changes.
            if (remapped == null) {
                remapped = new ArrayList<>(values);
            }
            remapped.set(index, withId(value, accessor.method_12713()));
        }
        // Returning the same instance when nothing changed lets callers tell by identity that no
        // remapping happened.
        return remapped == null ? values : remapped;
    }

    private static <T> class_2945.class_7834<T> withId(
            class_2945.class_7834<T> value,
            int id
    ) {
        // Only the index changes; comp_1116 and comp_1117 are carried into the new value
        // unchanged.
        return new class_2945.class_7834<>(id, value.comp_1116(), value.comp_1117());
    }
}
